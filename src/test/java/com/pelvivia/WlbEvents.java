/*
 * Test helpers for the statistics service. connectService builds the service with Robolectric and
 * registers its binder under the service's component, so a later bindService from the app is
 * answered with it. keptIds idles the main looper, then reads the events file the service wrote,
 * one JSON object per line, and returns each line's id in file order.
 */
package com.pelvivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: lets bindService reach the statistics service (Robolectric does not start bound
 * services by itself) and reads the events the service kept.
 */
public class WlbEvents {

    public static void connectService(Application app) {
        WlbService service = Robolectric.setupService(WlbService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WlbService.class),
                service.onBind(new Intent(app, WlbService.class)));
    }

    public static List<String> keptIds(Application app) throws Exception {
        // Idling first lets queued events reach the file before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        File file = new File(app.getFilesDir(), WlbService.EVENTS_FILE);
        // No file yet gives an empty list rather than an error.
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) {
                ids.add(new JSONObject(line).optString("id"));
            }
        }
        return ids;
    }
}
