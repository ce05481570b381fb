/*
 * Counts pickups in a fixed window each time it is invoked.
 */
package app.usage

class PickupCountCoroutine(
    private val plugin: UsageStatsPlugin,
    private val startTimeMs: Long,
    private val endTimeMs: Long
) {
    operator fun invoke(): Int = plugin.countPickups(startTimeMs, endTimeMs)
}
