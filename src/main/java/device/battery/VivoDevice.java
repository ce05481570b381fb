/*
 * Profile for devices whose brand or manufacturer contains either of two vendor substrings. Two
 * static arrays list candidate activities in priority order, and both intent methods try them on
 * every API level, returning the first one the package manager resolves. Auto-start then falls
 * back to the launcher of the package that most of these entries share. Battery falls back to the
 * standard ignore-battery-optimization list. Both end at this app's details page.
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

public final class VivoDevice extends GenericDevice {

    @Override
    public final boolean matchesDevice() {
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        String man = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // All four checks are independent, so either substring in either field is enough.
        return TextSearch.contains(brand, "vivo") || TextSearch.contains(brand, "iqoo") || TextSearch.contains(man, "vivo") || TextSearch.contains(man, "iqoo");
    }

    @Override
    public final boolean isVendorSpecific() {
        return true;
    }

    public static Intent getAppDetailsIntent(Context paramContext) {
        // The package: URI targets this app's own details page, e.g. package:com.example.app.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + paramContext.getPackageName()));
        return localIntent;
    }

    /**
     * Tried first to last; two of the three entries share the package whose launcher is the
     * auto-start fallback.
     */
    public static final ComponentName[] autoStartComponents = {
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity")
    };

    /**
     * Tried first to last by getBatteryOptimizationIntent; a null entry is skipped.
     */
    public static final ComponentName[] batteryComponents = {
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.poweroptimize.PowerOptimizeActivity"),
            new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.BatteryManagerActivity")
    };

    @Override
    public final Intent getAutoStartIntent(Context paramContext) {
        try {
            // The try covers the whole loop, so a single throwing query ends the search and skips
            // the remaining entries.
            for (ComponentName component : autoStartComponents) {
                // 仅当系统能解析该组件时才跳转
                boolean available;
                if (component == null) {
                    available = false;
                } else {
                    Intent queryIntent = new Intent();
                    queryIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    queryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    queryIntent.setComponent(component);
                    // An empty result from MATCH_DEFAULT_ONLY means startActivity could not open
                    // this component on this device.
                    Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    available = !matches.isEmpty();
                }
                if (available) {
                    // The returned intent holds only the component; the query's category and flag
                    // are not carried over.
                    Intent localIntent = new Intent();
                    localIntent.setComponent(component);
                    return localIntent;
                }
            }
        } catch (Exception e) {
            Log.e("DeviceBase", "自启动直跳失败，使用兜底", e);
        }

        // getLaunchIntentForPackage returns null when that package has no launcher entry, and the
        // app-details page is used instead.
        Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        return localIntent != null ? localIntent : getAppDetailsIntent(paramContext);
    }

    @Override
    public final Intent getBatteryOptimizationIntent(Context paramContext) {
        try {
            // Same loop over batteryComponents; a thrown exception skips to the standard setting.
            for (ComponentName component : batteryComponents) {
                // 仅当系统能解析该组件时才跳转
                boolean available;
                if (component == null) {
                    available = false;
                } else {
                    Intent queryIntent = new Intent();
                    queryIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    queryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    queryIntent.setComponent(component);
                    Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    available = !matches.isEmpty();
                }
                if (available) {
                    Intent localIntent = new Intent();
                    localIntent.setComponent(component);
                    return localIntent;
                }
            }
        } catch (Exception e) {
            Log.e("DeviceBase", "电池页面直跳失败，使用兜底", e);
        }

        try {
            // Tried only when no vendor battery screen resolves; exceptions are ignored.
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!matches.isEmpty()) return intent;
        } catch (Exception ignored) {
        }

        // Unlike auto-start, there is no launcher tier here.
        return getAppDetailsIntent(paramContext);
    }

    @Override
    public final String getVendorName() {
        return "Vivo/iQOO";
    }

}
