// Stand-in of the Megvii SDK's native ID-card licence calls (com.megvii.sdk.jni). No licence can be
// had here: none is ever set, so the expiry time is 0 and every licence is refused.
package com.megvii.sdk.jni;

public final class IDCardDetect {
    private IDCardDetect() {
    }

    /** Expiry of the installed licence in seconds; 0 without one. */
    public static long nativeGetExpireTime(String version) {
        return 0;
    }

    /** The request context that the licence server is asked with. */
    public static String nativeGetContext(String uuid, String version) {
        return version + ":" + uuid;
    }

    /** Installs a licence; the stand-in refuses every one. */
    public static boolean nativeSetLicence(String license) {
        return false;
    }
}
