// Plain stand-in of Umeng share's platform settings (com.umeng.socialize): one Platform per media.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public final class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> PLATFORMS = new EnumMap<>(SHARE_MEDIA.class);

    private PlatformConfig() {
    }

    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        Platform platform = PLATFORMS.get(media);
        if (platform == null) {
            platform = new Platform();
            PLATFORMS.put(media, platform);
        }
        return platform;
    }

    public static final class Platform {
        Platform() {
        }
    }
}
