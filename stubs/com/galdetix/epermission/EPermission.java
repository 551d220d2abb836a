// Replacement of the permission library's entry (com.galdetix.epermission) for the permission SDK's
// items: asks for their runtime permissions, shows the dialog of each refused item that is not
// silent, and calls back with the granted and refused items.
package com.galdetix.epermission;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PermissionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EPermission {
    private EPermission() {
    }

    public interface Callback {
        void onResult(List<PermissionItem> granted, List<PermissionItem> denied, boolean necessaryGranted);
    }

    public static void requestPermissions(final FragmentActivity activity, final Callback callback,
                                          final PermissionItem... items) {
        List<String> permissions = new ArrayList<>();
        for (PermissionItem item : items) {
            permissions.addAll(Arrays.asList(permissionsOf(item)));
        }
        Requests.request(activity, permissions, denied -> {
            List<PermissionItem> grantedItems = new ArrayList<>();
            List<PermissionItem> deniedItems = new ArrayList<>();
            boolean necessaryGranted = true;
            for (PermissionItem item : items) {
                if (!Requests.anyIn(permissionsOf(item), denied)) {
                    grantedItems.add(item);
                    continue;
                }
                deniedItems.add(item);
                necessaryGranted &= !item.necessary;
                if (!item.silent && item.dialogConfig != null && item.dialogConfig.dialog != null) {
                    item.dialogConfig.dialog.show(activity);
                }
            }
            if (callback != null) {
                callback.onResult(grantedItems, deniedItems, necessaryGranted);
            }
        });
    }

    private static String[] permissionsOf(PermissionItem item) {
        List<String> list = new ArrayList<>();
        if (item.permission != null) {
            list.add(item.permission);
        }
        if (item.permissions != null) {
            list.addAll(Arrays.asList(item.permissions));
        }
        return list.toArray(new String[0]);
    }
}
