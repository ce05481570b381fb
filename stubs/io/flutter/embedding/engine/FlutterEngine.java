// Stand-in for Flutter's FlutterEngine (the Flutter engine is served by no registry here): it
// keeps what the view and the accessibility bridge send it.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.systemchannels.AccessibilityChannel;

import java.util.Map;

public class FlutterEngine {
    public final FlutterJNI flutterJNI = new FlutterJNI();
    public final AccessibilityChannel accessibilityChannel = new AccessibilityChannel(flutterJNI);
    /** The user settings that a view last sent, or null. */
    public Map<String, Object> userSettings;
}
