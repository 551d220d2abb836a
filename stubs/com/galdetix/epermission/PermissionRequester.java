// Replacement of the permission library's requester (com.galdetix.epermission) for the core items:
// asks for their runtime permissions, guides to the settings for a refused item that says so, and
// calls back with the granted and refused items.
package com.galdetix.epermission;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.ui.dialog.PermissionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permission.lib.core.callback.OnPermissionResultListener;
import permission.lib.core.model.PermissionItem;

public final class PermissionRequester {
    private PermissionRequester() {
    }

    public static void requestPermissions(final FragmentActivity activity, final OnPermissionResultListener listener,
                                          final PermissionItem... items) {
        List<String> permissions = new ArrayList<>();
        for (PermissionItem item : items) {
            if (item.permissions != null) {
                permissions.addAll(Arrays.asList(item.permissions));
            }
        }
        Requests.request(activity, permissions, denied -> {
            List<PermissionItem> grantedItems = new ArrayList<>();
            List<PermissionItem> deniedItems = new ArrayList<>();
            PermissionItem guided = null;
            for (PermissionItem item : items) {
                if (!Requests.anyIn(item.permissions, denied)) {
                    grantedItems.add(item);
                } else {
                    deniedItems.add(item);
                    if (guided == null && item.guideToSettings && item.settingConfig != null
                            && item.settingConfig.settingPath != null) {
                        guided = item;
                    }
                }
            }
            if (guided != null) {
                final String path = guided.settingConfig.settingPath.getPath();
                new PermissionDialog() {
                    @Override
                    protected CharSequence getMessage() {
                        return path;
                    }
                }.show(activity);
            }
            if (listener != null) {
                listener.onRequestPermissionResult(grantedItems.toArray(new PermissionItem[0]),
                        deniedItems.toArray(new PermissionItem[0]), guided != null);
            }
        });
    }
}
