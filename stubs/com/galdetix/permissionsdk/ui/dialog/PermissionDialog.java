// Replacement of the permission SDK's dialog (com.galdetix.permissionsdk): shown when a permission
// stays refused, with the app's words and a button that opens the app's page in the system settings.
package com.galdetix.permissionsdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public abstract class PermissionDialog {
    protected abstract CharSequence getMessage();

    public void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(getMessage())
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }
}
