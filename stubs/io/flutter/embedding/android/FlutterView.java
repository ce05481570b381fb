// Stand-in for Flutter's FlutterView (the Flutter engine is served by no registry here): only the
// user settings that it sends to the engine it is attached to (flutterEngine, null once detached).
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.LinkedHashMap;
import java.util.Map;

import observer.SettingsContentObserver;

public class FlutterView extends FrameLayout {
    public FlutterEngine flutterEngine;
    private final SettingsContentObserver systemSettingsObserver =
            new SettingsContentObserver(this, new Handler(Looper.getMainLooper()), 1);

    public FlutterView(Context context) {
        super(context);
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        flutterEngine = engine;
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.TEXT_SHOW_PASSWORD), false, systemSettingsObserver);
        sendUserSettingsToFlutter();
    }

    public void detachFromFlutterEngine() {
        getContext().getContentResolver().unregisterContentObserver(systemSettingsObserver);
        flutterEngine = null;
    }

    /** Sends the user settings to the engine. */
    public void sendUserSettingsToFlutter() {
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("textScaleFactor", getResources().getConfiguration().fontScale);
        settings.put("alwaysUse24HourFormat", DateFormat.is24HourFormat(getContext()));
        settings.put("brieflyShowPassword",
                Settings.System.getInt(getContext().getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD, 1) == 1);
        // Stores the map on the engine; Flutter's view sends these values, with the platform
        // brightness, over the settings channel.
        flutterEngine.userSettings = settings;
    }
}
