// Stand-in for Flutter's FlutterJNI (the Flutter engine is served by no registry here): it keeps
// the accessibility feature flags that it was last sent.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public int accessibilityFeatures;

    public void setAccessibilityFeatures(int flags) {
        // Only records the flags; Flutter's passes them to native code.
        accessibilityFeatures = flags;
    }
}
