// Part of the permission library replacement (com.galdetix.epermission): checks runtime permissions
// and asks for the missing ones through the activity's result registry, whose answer arrives with
// the activity's onRequestPermissionsResult. Reports the permissions that stay refused.
package com.galdetix.epermission;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

final class Requests {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    interface Done {
        void onDone(Set<String> denied);
    }

    private Requests() {
    }

    static void request(FragmentActivity activity, Collection<String> permissions, final Done done) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            done.onDone(new HashSet<>());
            return;
        }
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("epermission#" + SEQUENCE.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    Set<String> denied = new HashSet<>();
                    for (String permission : missing) {
                        if (!Boolean.TRUE.equals(result.get(permission))) {
                            denied.add(permission);
                        }
                    }
                    done.onDone(denied);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    static boolean anyIn(String[] permissions, Set<String> set) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (set.contains(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
