// Stand-in for Flutter's AccessibilityChannel (the Flutter engine is served by no registry here).
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.FlutterJNI;

public class AccessibilityChannel {
    public final FlutterJNI flutterJNI;

    /**
     * Flutter's also takes a DartExecutor and opens a message channel.
     */
    public AccessibilityChannel(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }
}
