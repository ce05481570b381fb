/*
 * Answers one Flutter method call by its name. It can open the permission screen, report the
 * permission state, or run a report class on Dispatchers.IO and send back its result. Missing
 * range bounds give INVALID_ARGS, unknown names give notImplemented, and any exception thrown in a
 * branch becomes PLUGIN_ERROR carrying the exception message.
 */
package app.usage

import android.content.Intent
import android.provider.Settings
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MethodCallCoroutine(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
    private val plugin: UsageStatsPlugin
) {
    suspend operator fun invoke() {
        try {
            when (call.method) {
                "requestPermission" -> {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the plugin holds an application
                    // context, not an Activity.
                    val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    plugin.context.startActivity(intent)
                    // True only means the settings screen was started, not that access was
                    // granted; callers check again with isPermissionGranted.
                    result.success(true)
                }
                "isPermissionGranted" -> {
                    result.success(UsageStatsPlugin.hasUsagePermission(plugin))
                }
                "getDailyReport" -> {
                    // Without dateMs the report covers today, since the current time falls in
                    // today's local day.
                    val timeMs = call.argument<Long>("dateMs") ?: System.currentTimeMillis()
                    val report = withContext(Dispatchers.IO) {
                        DailyReportCoroutine(plugin, timeMs).invoke()
                    }
                    result.success(report)
                }
                "getAppUsageBetween" -> {
                    val startTimeMs = call.argument<Long>("startTimeMs")
                    val endTimeMs = call.argument<Long>("endTimeMs")
                    // Both bounds are required; if either is absent no query runs and INVALID_ARGS
                    // is returned.
                    if (startTimeMs != null && endTimeMs != null) {
                        val report = withContext(Dispatchers.IO) {
                            AppUsageCoroutine(plugin, startTimeMs, endTimeMs).invoke()
                        }
                        // Only the appUsage entry of the report is sent back; other entries are
                        // dropped.
                        result.success(report["appUsage"])
                    } else {
                        result.error("INVALID_ARGS", "Missing parameters", null)
                    }
                }
                "getCurrentForegroundApp" -> {
                    val foregroundPackage = withContext(Dispatchers.IO) {
                        ForegroundAppCoroutine(plugin).invoke()
                    }
                    result.success(foregroundPackage)
                }
                "getHourlyReport" -> {
                    // Without historyHours the hourly report covers 24 hours.
                    val hours = call.argument<Int>("historyHours") ?: 24
                    val hourlyData = withContext(Dispatchers.IO) {
                        HourlyReportCoroutine(plugin, hours).invoke()
                    }
                    result.success(hourlyData)
                }
                "getTotalPickups" -> {
                    val startTimeMs = call.argument<Long>("startTimeMs")
                    val endTimeMs = call.argument<Long>("endTimeMs")
                    // As with getAppUsageBetween, both bounds must be present before the pickup
                    // count runs.
                    if (startTimeMs != null && endTimeMs != null) {
                        val count = withContext(Dispatchers.IO) {
                            PickupCountCoroutine(plugin, startTimeMs, endTimeMs).invoke()
                        }
                        result.success(count)
                    } else {
                        result.error("INVALID_ARGS", "Missing parameters", null)
                    }
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // e.message may be null, in which case the error carries no message text.
            result.error("PLUGIN_ERROR", e.message, null)
        }
    }
}
