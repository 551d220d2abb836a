/*
 * Registers four Flutter plugins, one after another, with the given registry. Each plugin gets the
 * registrar that registry.registrarFor returns for a key equal to that plugin's fully qualified
 * class name.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

import app.wxlogin.WxLoginPlugin;
import com.galnerel.flutter2345_face.Flutter2345FacePlugin;
import com.galnerel.flutter2345_push.Flutter2345PushPlugin;
import com.galnerel.flutter2345_usercenter.Flutter2345UsercenterPlugin;

/**
 * Registers the app's Flutter plugins with the host activity.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
        // The order of these lines is the order in which the plugins' registerWith methods run.
        WxLoginPlugin.registerWith(registry.registrarFor("app.wxlogin.WxLoginPlugin"));
        Flutter2345FacePlugin.registerWith(registry.registrarFor("com.galnerel.flutter2345_face.Flutter2345FacePlugin"));
        Flutter2345PushPlugin.registerWith(registry.registrarFor("com.galnerel.flutter2345_push.Flutter2345PushPlugin"));
        Flutter2345UsercenterPlugin.registerWith(registry.registrarFor("com.galnerel.flutter2345_usercenter.Flutter2345UsercenterPlugin"));
    }
}
