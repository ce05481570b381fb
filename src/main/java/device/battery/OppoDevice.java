/*
 * Profile for devices whose brand contains any of three substrings, or whose manufacturer contains
 * either of the first two. The two static arrays list candidate activities in priority order, and
 * both intent methods try them on every API level, returning the first one the package manager
 * resolves. Otherwise auto-start falls back to the main activity of the first array entry's
 * package, and battery falls back to the standard ignore-battery-optimization list. Both end at
 * this app's details page, so neither returns null.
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

public final class OppoDevice extends GenericDevice {

    @Override
    public final boolean matchesDevice() {
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        String man = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // The third brand substring is checked against BRAND only, not MANUFACTURER.
        return TextSearch.contains(brand, "oppo") || TextSearch.contains(brand, "realme") || TextSearch.contains(brand, "oneplus") || TextSearch.contains(man, "oppo") || TextSearch.contains(man, "realme");
    }

    @Override
    public final boolean isVendorSpecific() {
        return true;
    }

    // 提取独立的基础打开设置方法（降级兜底）
    public static Intent getAppDetailsIntent(Context paramContext) {
        // The package: URI makes the standard app-details page open on this app, e.g.
        // package:com.example.app.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + paramContext.getPackageName()));
        return localIntent;
    }

    // 构造跳转配置池
    public static final ComponentName[] autoStartComponents = {
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")
    };

    /**
     * Tried first to last by getBatteryOptimizationIntent, with the same null handling.
     */
    public static final ComponentName[] batteryComponents = {
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.stamina.PowerProtectAppActivity"),
            new ComponentName("com.coloros.battery", "com.coloros.battery.BatteryTopActivity"),
            new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity")
    };

    @Override
    public final Intent getAutoStartIntent(Context paramContext) {
        try {
            // The try wraps the whole loop, so one query that throws ends the search and later
            // entries are not tried.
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
                    // MATCH_DEFAULT_ONLY keeps only activities startActivity can reach with this
                    // intent; empty means the component is not usable here.
                    Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    available = !matches.isEmpty();
                }
                if (available) {
                    // The returned intent holds only the component, not the query's category and
                    // flag.
                    Intent localIntent = new Intent();
                    localIntent.setComponent(component);
                    return localIntent;
                }
            }
        } catch (Exception e) {
            Log.e("DeviceBase", "自启动直跳失败，使用兜底", e);
        }

        // Second tier: the main activity of the first array's package, checked the same way; any
        // exception is ignored and falls through.
        try {
            Intent localIntent = new Intent();
            localIntent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.MainActivity"));
            Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!matches.isEmpty()) return localIntent;
        } catch (Exception ignored) {
        }

        // Reached when no vendor screen resolves.
        return getAppDetailsIntent(paramContext);
    }

    @Override
    public final Intent getBatteryOptimizationIntent(Context paramContext) {
        try {
            // Same first-resolvable-wins loop over batteryComponents; an exception stops the loop
            // and jumps to the standard setting.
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
            // The standard list is used only when none of the vendor battery screens resolve.
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!matches.isEmpty()) return intent;
        } catch (Exception ignored) {
        }

        // Unlike getAutoStartIntent, there is no vendor main-activity tier here.
        return getAppDetailsIntent(paramContext);
    }

    @Override
    public final String getVendorName() {
        return "Oppo/Realme/OnePlus";
    }


}
