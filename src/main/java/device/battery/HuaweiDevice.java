/*
 * Profile for devices whose brand or manufacturer contains the vendor substring, excluding any
 * device HonorDevice accepts. On API 29 or lower, each intent method tries one known
 * system-manager activity and passes this app's package name as an extra. After that it falls back
 * through the standard battery setting (battery only), the system-manager launcher, and this app's
 * details page.
 */
package device.battery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.Collection;
import java.util.Locale;

import text.TextSearch;

public final class HuaweiDevice extends GenericDevice {

    @Override
    public final boolean matchesDevice() {
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        String man = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // The negated checks reject every device HonorDevice.matchesDevice accepts, so the two
        // profiles can never both claim one device.
        return (TextSearch.contains(brand, "huawei") || TextSearch.contains(man, "huawei")) && !TextSearch.contains(brand, "honor") && !TextSearch.contains(man, "honor");
    }

    @Override
    public final boolean isVendorSpecific() {
        return true;
    }

    public static Intent getAppDetailsIntent(Context paramContext) {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + paramContext.getPackageName()));
        return localIntent;
    }

    @Override
    public final Intent getAutoStartIntent(Context paramContext) {
        // Above API 29 the component is not tried at all.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            try {
                Intent localIntent = new Intent();
                localIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                // The package extra names this app for the target screen; extras play no part in
                // intent resolution, so they don't change the check below.
                localIntent.putExtra("package", paramContext.getPackageName());
                Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (!matches.isEmpty()) return localIntent;
            } catch (Exception e) {
                // A failed lookup is logged and control moves on to the launcher fallback.
                Log.e("DeviceBase", "Old auto start component fail", e);
            }
        }

        Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
        // Null from getLaunchIntentForPackage means no launcher entry, so the app-details page is
        // returned.
        return localIntent != null ? localIntent : getAppDetailsIntent(paramContext);
    }

    @Override
    public final Intent getBatteryOptimizationIntent(Context paramContext) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                // As in getAutoStartIntent, the extra identifies this app to the screen without
                // affecting the resolve check.
                intent.putExtra("package", paramContext.getPackageName());
                Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (!matches.isEmpty()) return intent;
            } catch (Exception e) {
                Log.e("DeviceBase", "Old battery component fail", e);
            }
        }

        // On API 30 and up this standard settings list is the first tier tried.
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!matches.isEmpty()) return intent;

        // If nothing earlier resolved, open the system manager's launcher, else this app's details
        // page.
        Intent fallback = paramContext.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
        return fallback != null ? fallback : getAppDetailsIntent(paramContext);
    }

    @Override
    public final String getVendorName() {
        return "Huawei";
    }

}
