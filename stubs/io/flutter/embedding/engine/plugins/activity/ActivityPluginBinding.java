// Stand-in for Flutter's ActivityPluginBinding (the Flutter engine is served by no registry here).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    /**
     * Flutter's binding also declares listener methods that this one lacks.
     */
    Activity getActivity();
}
