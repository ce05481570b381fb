// Stand-in for Flutter's AccessibilityChannel (the Flutter engine is served by no registry here):
// g is the engine's FlutterJNI.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.FlutterJNI;

public class AccessibilityChannel {
    public final FlutterJNI g;

    public AccessibilityChannel(FlutterJNI flutterJNI) {
        this.g = flutterJNI;
    }
}
