// Stand-in of the Flutter engine's BinaryMessenger (io.flutter.plugin.common): the link between
// the platform side and the Dart side. Messages are handed over as MethodCall objects instead of
// encoded bytes; io.flutter.view.FlutterView is the messenger.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or, with null, removes) the handler of what the Dart side sends on a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Hands a message from the platform side to whatever listens on the channel on the Dart side. */
    void send(String channel, MethodCall message);

    interface BinaryMessageHandler {
        /** Handles one message from the Dart side; its answer goes to reply, once. */
        void onMessage(MethodCall message, MethodChannel.Result reply);
    }
}
