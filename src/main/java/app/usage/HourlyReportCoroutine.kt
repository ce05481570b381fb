/*
 * Builds a usage report for the hours before the moment of invocation; 24 gives a window of
 * 86,400,000 ms.
 */
package app.usage

class HourlyReportCoroutine(private val plugin: UsageStatsPlugin, private val hours: Int) {
    operator fun invoke(): Map<String, Any> {
        // The window is the last `hours` hours up to now.
        val now = System.currentTimeMillis()
        return plugin.getUsageReport(now - hours * 3600000L, now)
    }
}
