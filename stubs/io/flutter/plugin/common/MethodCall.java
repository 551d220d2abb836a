// Stand-in of the Flutter engine's MethodCall (io.flutter.plugin.common): one call that the Dart
// side sends on a channel, with its method name and arguments.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
