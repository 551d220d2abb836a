// Stand-in of the Megvii licence client and its licence server (com.megvii.licensemanager). The
// server stand-in refuses every request, so no registered manager ever gets a licence.
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager manager) {
        managers.add(manager);
    }

    public void takeLicenseFromNetwork(String context) {
        Log.w("Manager", "licence refused for " + managers.size() + " manager(s): " + context);
    }
}
