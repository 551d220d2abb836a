/*
 * Reports and installs the SDK license through native IDCardDetect calls, all keyed by the same
 * string that getVersion returns. setLicense hands the license to native code and, on success,
 * returns the expiry time from checkCachedLicense. A result of 0 from either method means failure
 * or expiry.
 */
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;
import com.megvii.sdk.jni.IDCardDetect;

public class IDCardQualityLicenseManager implements ILicenseManager {

    @Override
    public long checkCachedLicense() {

        // The native expiry is multiplied by 1000, so it is taken as seconds and compared with
        // epoch milliseconds.
        long timeout = IDCardDetect.nativeGetExpireTime("MegIDCardQuality 1.4.0A") * 1000L;
        final long curr = System.currentTimeMillis();


        if (curr > timeout) {
             return 0; //warning LICENSE_EXPIRED
        }
        return timeout;
    }

    public IDCardQualityLicenseManager(Context ctx) {
    }

    @Override
    public String getContext(String previousErr) {
        synchronized (IDCardQualityLicenseManager.class) {
            String str = IDCardDetect.nativeGetContext(previousErr, "MegIDCardQuality 1.4.0A");
            return str;
        }
    }

    @Override
    public long setLicense(String license) {
        final boolean ok = IDCardDetect.nativeSetLicence(license);
        if (ok) {
            return checkCachedLicense();
        }
        return 0;
    }

    @Override
    public String getVersion() {
        return "MegIDCardQuality 1.4.0A";
    }
}
