/*
 * Builds a one-day usage report for the local calendar day containing timeMs. It gives per-package
 * foreground time from daily usage buckets, their sum, and a pickup count from the plugin over the
 * same window.
 */
package app.usage

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import java.util.Calendar

class DailyReportCoroutine(private val plugin: UsageStatsPlugin, private val timeMs: Long) {
    operator fun invoke(): Map<String, Any> {
        val usageStatsManager = plugin.context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMs
        // Truncating to local midnight makes any time in a day give the same window, e.g. 14:30
        // and 09:05 on one date both start at 00:00 of that date.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val start = calendar.timeInMillis
        // The span is fixed at 86400000 ms, so on a daylight-saving change day the window ends an
        // hour before or after the next local midnight.
        val end = start + 86400000L // 24 hours
        
        val stats: List<UsageStats>? = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY, start, end
        )

        val appUsageMap = mutableMapOf<String, Long>()
        var totalDuration = 0L

        // Null stats yield an empty map and a zero total; packages with zero foreground time are
        // left out, and several buckets of one package are summed.
        stats?.forEach { stat ->
            val packageName = stat.packageName
            val time = stat.totalTimeInForeground
            if (time > 0) {
                appUsageMap[packageName] = (appUsageMap[packageName] ?: 0L) + time
                totalDuration += time
            }
        }

        // Pickups use the same start and end as the stats query, so both figures cover one window.
        val totalPickups = plugin.countPickups(start, end)

        return mapOf(
            "appUsage" to appUsageMap,
            "totalDuration" to totalDuration,
            "totalPickups" to totalPickups
        )
    }
}
