// Stand-in of the Megvii licence manager contract (com.megvii.licensemanager).
package com.megvii.licensemanager;

public interface ILicenseManager {
    long checkCachedLicense();

    String getContext(String previousErr);

    long setLicense(String license);

    String getVersion();
}
