/*
 * Checks runtime permissions and hands any missing ones to PermissionActivity. requestPermissions
 * keeps the callback in the static pendingCallback and starts the activity with the permission
 * names as an extra. The activity then asks the system, sorts the answers into granted, denied and
 * denied-for-good, and passes them to that callback. The callback is read and cleared when the
 * result arrives, so it is used at most once per request.
 */
package com.zendevan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks for the missing ones through a blank page of its own,
 * since the caller may hold only the application context.
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void onGranted(List<String> grantedPermission);

        void onDenied(List<String> deniedPermission, List<String> foreverDeniedPermission);
    }

    private static PermissionCallback pendingCallback;

    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions passed the loop never runs and the result is true, so
        // requestPermissions then calls onGranted with an empty list.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls back at once when everything is granted; otherwise opens PermissionActivity, which
     * asks the user and calls back with what was granted and denied.
     */
    public static void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        if (hasPermissions(context, permissions)) {
            if (callback != null) {
                List<String> granted = new ArrayList<>();
                for (String permission : permissions) {
                    granted.add(permission);
                }
                callback.onGranted(granted);
            }
            return;
        }
        pendingCallback = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.KEY_PERMISSIONS, permissions);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class PermissionActivity extends Activity {
        static final String KEY_PERMISSIONS = "permissions";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
            if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                finish();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> foreverDenied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching entry, because grantResults is shorter, counts as
                // denied. Example: [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] and no
                // rationale to show gives granted [CAMERA], denied [RECORD_AUDIO] and
                // foreverDenied [RECORD_AUDIO], so onDenied is called.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // A denied permission for which the system would show no rationale is also
                    // listed as denied for good.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        foreverDenied.add(permissions[i]);
                    }
                }
            }
            PermissionCallback callback = pendingCallback;
            pendingCallback = null;
            finish();
            if (callback != null) {
                // onGranted is called only when nothing was denied; onDenied gets no list of the
                // permissions that were granted.
                if (denied.isEmpty()) {
                    callback.onGranted(granted);
                } else {
                    callback.onDenied(denied, foreverDenied);
                }
            }
        }
    }
}
