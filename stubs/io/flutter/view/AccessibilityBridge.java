// Stand-in for Flutter's AccessibilityBridge (the Flutter engine is served by no registry here):
// only the animation-scale sync.
package io.flutter.view;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import io.flutter.embedding.engine.systemchannels.AccessibilityChannel;

import observer.SettingsContentObserver;

public class AccessibilityBridge {
    public final AccessibilityChannel accessibilityChannel;
    public final ContentResolver contentResolver;
    public int accessibilityFeatureFlags;
    public boolean isReleased;
    private final SettingsContentObserver animationScaleObserver;

    public AccessibilityBridge(AccessibilityChannel channel, ContentResolver contentResolver) {
        this.accessibilityChannel = channel;
        this.contentResolver = contentResolver;
        this.animationScaleObserver = new SettingsContentObserver(this, new Handler(Looper.getMainLooper()), 2);
        // The current scale is sent once, then every change of it.
        animationScaleObserver.onChange(false);
        contentResolver.registerContentObserver(
                Settings.Global.getUriFor("transition_animation_scale"), false, animationScaleObserver);
    }

    /**
     * Only the scale observer is removed here; Flutter's release also drops the channel's message
     * handler and the accessibility-state listeners.
     */
    public void release() {
        isReleased = true;
        contentResolver.unregisterContentObserver(animationScaleObserver);
    }
}
