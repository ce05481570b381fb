/*
 * Profile for devices whose brand contains any of three substrings or whose manufacturer contains
 * the first one. Each intent method tries a single fixed component on every API level. Auto-start
 * falls straight back to this app's details page. Battery first fills in this app's package name
 * and display label as extras, then tries a second activity in the same package, and only then
 * falls back to the app-details page.
 */
package device.battery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.Collection;
import java.util.Locale;

import compat.PackageManagerFlags;
import text.TextSearch;

public final class XiaomiDevice extends GenericDevice {

    @Override
    public final boolean matchesDevice() {
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        String man = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // Only the first substring is checked against MANUFACTURER; the other two are matched on
        // BRAND alone.
        return TextSearch.contains(brand, "xiaomi") || TextSearch.contains(brand, "redmi") || TextSearch.contains(brand, "poco") || TextSearch.contains(man, "xiaomi");
    }

    @Override
    public final boolean isVendorSpecific() {
        return true;
    }

    public static Intent getAppDetailsIntent(Context paramContext) {
        // The package: URI opens the standard details page for this app, e.g.
        // package:com.example.app.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + paramContext.getPackageName()));
        return localIntent;
    }

    /**
     * Shared by all instances; the auto-start intent resolves this one component and has no
     * alternative.
     */
    public static final ComponentName autoStartComponent = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    public static final ComponentName hiddenAppsComponent = new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");

    @Override
    public final Intent getAutoStartIntent(Context paramContext) {
        try {
            Intent localIntent = new Intent();
            localIntent.setComponent(autoStartComponent);

            Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // An empty MATCH_DEFAULT_ONLY result means startActivity cannot reach the component on
            // this device.
            if (!matches.isEmpty()) return localIntent;
        } catch (Exception e) {
            Log.e("DeviceBase", "自启动跳转失败", e);
        }

        // No intermediate tier: an unresolved or failing component goes straight to app details.
        return getAppDetailsIntent(paramContext);
    }

    @Override
    public final Intent getBatteryOptimizationIntent(Context paramContext) {
        try {
            Intent localIntent = new Intent();
            localIntent.setComponent(hiddenAppsComponent);

            // Both extras identify this app to the target screen; extras play no part in the
            // resolve check below.
            localIntent.putExtra("package_name", paramContext.getPackageName());

            PackageManager packageManager = paramContext.getPackageManager();

            ApplicationInfo applicationInfo = null;
            try {
                // API 33 (TIRAMISU) added the getApplicationInfo overload taking an
                // ApplicationInfoFlags object; older releases use the int form, here with no
                // flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    applicationInfo = packageManager.getApplicationInfo(paramContext.getPackageName(), PackageManagerFlags.applicationInfoFlags());
                } else {
                    applicationInfo = packageManager.getApplicationInfo(paramContext.getPackageName(), 0);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            // If the lookup found nothing, applicationInfo stays null and the label becomes
            // "Unknown" rather than aborting this step.
            String label = applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo).toString() : "Unknown";
            localIntent.putExtra("package_label", label);

            Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!matches.isEmpty()) return localIntent;
        } catch (Exception e) {
            // Any failure while building or resolving the intent is logged, and the second tier
            // below is tried.
            Log.e("DeviceBase", "电池页面直跳失败", e);
        }

        try {
            Intent fallback = new Intent();
            // Second tier: the main activity of the same package as hiddenAppsComponent, without
            // extras; exceptions are ignored.
            fallback.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.PowerKeeperMainActivity"));
            Collection<?> matches = paramContext.getPackageManager().queryIntentActivities(fallback, PackageManager.MATCH_DEFAULT_ONLY);
            if (!matches.isEmpty()) return fallback;
        } catch (Exception ignored) {
        }

        // Reached when neither battery screen resolves.
        return getAppDetailsIntent(paramContext);
    }

    @Override
    public final String getVendorName() {
        return "Xiaomi";
    }
}
