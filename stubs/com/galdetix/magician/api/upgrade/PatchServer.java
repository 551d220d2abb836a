// Stand-in of the hot-patch server (com.galdetix.magician): it holds no patch, so every check finds
// none.
package com.galdetix.magician.api.upgrade;

final class PatchServer {
    private PatchServer() {
    }

    /** The patch published for this app key and channel, or null: this server has none. */
    static String findPatch(String channel, String appKey) {
        return null;
    }
}
