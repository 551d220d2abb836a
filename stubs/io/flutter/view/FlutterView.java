// Stand-in of the Flutter engine's v1 FlutterView (io.flutter.view): the host view and messenger.
// It keeps each channel's handler and plays the Dart side through invokeMethod and listen;
// it draws nothing and reports its first frame once it has been laid out.
package io.flutter.view;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlutterView extends View implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, EventChannel.EventSink> dartListeners = new ConcurrentHashMap<>();
    private final List<FirstFrameListener> firstFrameListeners = new ArrayList<>();
    private boolean firstFrameDone;

    public FlutterView(Context context) {
        super(context);
    }

    public interface FirstFrameListener {
        void onFirstFrame();
    }

    public void addFirstFrameListener(FirstFrameListener listener) {
        firstFrameListeners.add(listener);
    }

    public void removeFirstFrameListener(FirstFrameListener listener) {
        firstFrameListeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!firstFrameDone) {
            firstFrameDone = true;
            // A copy, since listeners may remove themselves.
            for (FirstFrameListener listener : new ArrayList<>(firstFrameListeners)) {
                listener.onFirstFrame();
            }
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall message) {
        EventChannel.EventSink events = dartListeners.get(channel);
        if (events != null) { // else nobody listens on the Dart side
            events.success(message.arguments);
        }
    }

    /**
     * Dart side: sends a method call on a channel. The answer comes to {@code answer}, on the thread
     * that gives it; a channel without a handler answers not implemented.
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result answer) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            answer.notImplemented();
        } else {
            handler.onMessage(new MethodCall(method, arguments), answer);
        }
    }

    /** Dart side: listens on an event channel; its events come to {@code events}. */
    public void listen(String channel, Object arguments, EventChannel.EventSink events) {
        dartListeners.put(channel, events);
        invokeMethod(channel, "listen", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                dartListeners.remove(channel);
            }

            @Override
            public void notImplemented() {
                dartListeners.remove(channel);
            }
        });
    }
}
