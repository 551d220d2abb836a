// Stand-in of the hot-patch framework's upgrade API (com.galdetix.magician): asks the patch server
// (a stand-in that has no patch) whether a patch is published for the app key and channel.
package com.galdetix.magician.api.upgrade;

import android.util.Log;

import java.util.Map;

public final class HotPatchManager {
    private static final String TAG = "HotPatchManager";

    private HotPatchManager() {
    }

    public static void requestAndCheckPatch(String channel, String appKey, Map<String, String> extraParams,
                                            boolean autoDownload, boolean autoApply) {
        String patch = PatchServer.findPatch(channel, appKey);
        Log.i(TAG, "check patch channel=" + channel + " appKey=" + appKey + ": "
                + (patch == null ? "no patch" : patch));
    }
}
