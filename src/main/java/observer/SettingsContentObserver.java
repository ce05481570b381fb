package observer;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.widget.SuggestionsAdapter;
import androidx.cursoradapter.widget.CursorAdapter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.view.AccessibilityBridge;

/**
 * kind 0 requeries the SuggestionsAdapter's cursor, 1 refreshes the FlutterView while it has an
 * engine, 2 syncs accessibility flags with the animation scale.
 */
public final class SettingsContentObserver extends ContentObserver {
    public final int kind;
    public final Object value;

    public SettingsContentObserver(Object value, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.value = value;
    }

    /**
     * Always kind 0; new Handler() binds to the calling thread's looper, so that thread needs one.
     */
    public SettingsContentObserver(SuggestionsAdapter adapter) {
        super(new Handler());
        this.kind = 0;
        this.value = adapter;
    }

    @Override
    public boolean deliverSelfNotifications() {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.kind) {
            case 0:
                // requery the adapter's cursor while it is still open
                CursorAdapter adapter = (CursorAdapter) this.value;
                Cursor cursor;
                // Skipped while adapter.mAutoRequery is false or the cursor is null or closed; the
                // requery result is kept in adapter.mDataValid.
                if (adapter.mAutoRequery && (cursor = adapter.mCursor) != null && !cursor.isClosed()) {
                    adapter.mDataValid = adapter.mCursor.requery();
                    return;
                }
                return;
            case 1:
                super.onChange(selfChange);
                if (((FlutterView) this.value).flutterEngine != null) {
                    ((FlutterView) this.value).sendUserSettingsToFlutter();
                    return;
                }
                return;
            default:
                // The one-argument callback is routed to the two-argument overload, where kind 2
                // does its work.
                onChange(selfChange, null);
                return;
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (this.kind) {
            case 2:
                AccessibilityBridge bridge = (AccessibilityBridge) this.value;
                // Once the bridge is released the flags are left untouched.
                if (!bridge.isReleased) {
                    // feature flag 4 follows a system transition animation scale of 0
                    if (Settings.Global.getFloat(bridge.contentResolver, "transition_animation_scale", 1.0f) == 0.0f) {
                        bridge.accessibilityFeatureFlags |= 4;
                    } else {
                        // -5 is every bit except 4, so only that flag is cleared.
                        bridge.accessibilityFeatureFlags &= -5;
                    }
                    bridge.accessibilityChannel.flutterJNI.setAccessibilityFeatures(bridge.accessibilityFeatureFlags);
                    return;
                }
                return;
            default:
                super.onChange(selfChange, uri);
                return;
        }
    }
}
