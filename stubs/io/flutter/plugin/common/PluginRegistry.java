// Stand-in of the Flutter engine's v1 PluginRegistry (io.flutter.plugin.common): hands each plugin a
// Registrar with the host activity and the messenger to open its channels on.
package io.flutter.plugin.common;

import android.app.Activity;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();
    }
}
