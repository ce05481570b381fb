/*
 * Reports the package most recently resumed in the last five minutes, or null if there was none,
 * by scanning usage events in order and keeping the last ACTIVITY_RESUMED.
 */
package app.usage

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context

class ForegroundAppCoroutine(private val plugin: UsageStatsPlugin) {
    operator fun invoke(): String? {
        val usageStatsManager = plugin.context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val endTime = System.currentTimeMillis()
        // 1000 * 60 * 5 is 300000 ms, the five-minute lookback.
        val beginTime = endTime - 1000 * 60 * 5 
        
        val usageEvents: UsageEvents = usageStatsManager.queryEvents(beginTime, endTime)
        // One Event object is reused and overwritten by each getNextEvent call.
        val event = UsageEvents.Event()
        var foregroundPackage: String? = null
        
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event)
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                foregroundPackage = event.packageName
            }
        }
        return foregroundPackage
    }
}
