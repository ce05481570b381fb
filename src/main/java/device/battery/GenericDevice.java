/*
 * Base device profile whose methods vendor subclasses override. It matches any device and offers
 * no auto-start screen. For battery settings it returns the standard Android list of apps ignoring
 * battery optimization.
 */
package device.battery;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

public class GenericDevice {

    public boolean matchesDevice() {
        return true;
    }

    public boolean isVendorSpecific() {
        // A plain GenericDevice gets false. HonorDevice inherits this test and gets true; the
        // other vendor classes override it.
        return this instanceof HonorDevice;
    }

    public Intent getAutoStartIntent(Context context) {
        // Null means no auto-start screen is offered for devices without a vendor profile.
        return null;
    }

    public String getVendorName() {
        return "Android AOSP / Generic";
    }

    public Intent getBatteryOptimizationIntent(Context context) {
        try {
            Intent pmIntent = new Intent();
            pmIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets the intent be started from a context that is not an activity.
            pmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pmIntent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            return pmIntent;
        } catch (Exception e) {
            Log.e("DeviceBase", "Failed to create standard AOSP battery optimization intent", e);
            return null;
        }
    }
}
