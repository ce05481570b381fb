// Stand-in for Flutter's AccessibilityBridge (the Flutter engine is served by no registry here):
// only the animation-scale sync. u = released, f = the content resolver, l = the accessibility
// feature flags, b = the accessibility channel.
package io.flutter.view;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import io.flutter.embedding.engine.systemchannels.AccessibilityChannel;

import observer.SettingsContentObserver;

public class AccessibilityBridge {
    public final AccessibilityChannel b;
    public final ContentResolver f;
    public int l;
    public boolean u;
    private final SettingsContentObserver animationScaleObserver;

    public AccessibilityBridge(AccessibilityChannel channel, ContentResolver contentResolver) {
        this.b = channel;
        this.f = contentResolver;
        this.animationScaleObserver = new SettingsContentObserver(this, new Handler(Looper.getMainLooper()), 2);
        // The current scale is sent once, then every change of it.
        animationScaleObserver.onChange(false);
        contentResolver.registerContentObserver(
                Settings.Global.getUriFor("transition_animation_scale"), false, animationScaleObserver);
    }

    public void release() {
        u = true;
        f.unregisterContentObserver(animationScaleObserver);
    }
}
