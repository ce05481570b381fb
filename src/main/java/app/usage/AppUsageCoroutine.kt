/*
 * Runs one usage report over a fixed window each time it is invoked.
 */
package app.usage

class AppUsageCoroutine(
    private val plugin: UsageStatsPlugin,
    private val startTimeMs: Long,
    private val endTimeMs: Long
) {
    operator fun invoke(): Map<String, Any> = plugin.getUsageReport(startTimeMs, endTimeMs)
}
