/*
 * Profile for devices whose brand or manufacturer contains the vendor substring; it builds intents
 * that open the vendor system-manager screens for auto-start and background battery settings. Both
 * intent methods climb the same ladder. On API 29 (Q) or lower they try a fixed list of
 * system-manager activities in order and return the first one the package manager resolves.
 * Otherwise, or if none resolve, they fall back through the standard setting (battery only), then
 * the system-manager launcher, and finally this app's details page, so neither method returns
 * null.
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

public final class HonorDevice extends GenericDevice {

    // 基础检测逻辑
    @Override
    public final boolean matchesDevice() {
        // Lower-casing with Locale.ROOT keeps the match independent of the user's locale, so an
        // upper-case BRAND still matches the lowercase substring.
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        String man = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // Either field is enough, so a device that reports the vendor only as manufacturer still
        // matches.
        return TextSearch.contains(brand, "honor") || TextSearch.contains(man, "honor");
    }

    // 只跳转“应用详情”的工具方法
    public static Intent getAppDetailsIntent(Context paramContext) {
        // Last-resort screen: the package: URI opens the standard app-details page for this app,
        // e.g. package:com.example.app.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + paramContext.getPackageName()));
        return localIntent;
    }

    // 自动保活 (AutoStart)
    @Override
    public final Intent getAutoStartIntent(Context paramContext) {
        // The system-manager component paths are only tried up to API 29; newer releases skip
        // straight to the launcher fallback.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            try {
                ComponentName[] keepAliveComponents = {
                        new ComponentName("com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                        new ComponentName("com.hihonor.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
                };

                // Array order is priority: the first component that resolves is returned and later
                // ones are not queried.
                for (ComponentName paramComponentName : keepAliveComponents) {
                    // 仅当系统能解析该组件时才跳转
                    boolean available;
                    if (paramComponentName == null) {
                        available = false;
                    } else {
                        Intent queryIntent = new Intent();
                        queryIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        queryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        queryIntent.setComponent(paramComponentName);
                        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT,
                        // the ones startActivity can reach; an empty list means this device cannot
                        // open the component.
                        Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        available = !matches.isEmpty();
                    }
                    if (available) {
                        // The returned intent carries only the component, not the category and
                        // flag used for the query.
                        Intent localIntent = new Intent();
                        localIntent.setComponent(paramComponentName);
                        return localIntent;
                    }
                }
            } catch (Exception e) {
                // Any exception during the lookup is logged and treated like no match, so control
                // still reaches the launcher fallback below.
                Log.e("DeviceBase", "旧版开机启动跳转失败", e);
            }
        }

        // Null from getLaunchIntentForPackage means the system manager has no launcher entry, and
        // the app-details page is used instead.
        Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage("com.hihonor.systemmanager");
        return localIntent != null ? localIntent : getAppDetailsIntent(paramContext);
    }

    // 后台无限制 (Battery Optimization)
    @Override
    public final Intent getBatteryOptimizationIntent(Context paramContext) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            try {
                // 组件 A
                var appRelativeComponent = new ComponentName("com.hihonor.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity");

                // 组件 B：Honor 电池优化组件
                var honorPowerComponent = new ComponentName("com.hihonor.systemmanager",
                        "com.hihonor.systemmanager.power.ui.PowerOptimizeActivity");

                // 按照优先级进行兜底尝试
                ComponentName[] targets = {appRelativeComponent, honorPowerComponent};

                // Same first-resolvable-wins loop as getAutoStartIntent, over the two battery
                // components in the order listed.
                for (ComponentName paramComponentName : targets) {
                    // 仅当系统能解析该组件时才跳转
                    boolean available;
                    if (paramComponentName == null) {
                        available = false;
                    } else {
                        Intent queryIntent = new Intent();
                        queryIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        queryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        queryIntent.setComponent(paramComponentName);
                        Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        available = !matches.isEmpty();
                    }
                    if (available) {
                        Intent localIntent = new Intent();
                        localIntent.setComponent(paramComponentName);
                        return localIntent;
                    }
                }
            } catch (Exception e) {
                Log.e("DeviceBase", "旧版电池优化跳转失败", e);
            }
        }

        // The standard ignore-battery-optimization list is tried on every API level before the
        // launcher; exceptions here are dropped silently and fall through.
        try {
            Intent localIntent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!matches.isEmpty()) {
                return localIntent;
            }
        } catch (Exception ignored) {
        }

        // Final tiers mirror getAutoStartIntent: system-manager launcher, else this app's details
        // page.
        Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage("com.hihonor.systemmanager");
        return localIntent != null ? localIntent : getAppDetailsIntent(paramContext);
    }

    @Override
    public final String getVendorName() {
        return "Honor";
    }
}
