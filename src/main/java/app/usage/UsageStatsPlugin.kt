/*
 * Flutter plugin that registers a method channel on attach and runs each call as a coroutine on a
 * main-thread scope. It holds the application context that the report classes read. It computes
 * per-app and per-hour usage by pairing resume and pause events, counts unlock events as pickups,
 * and checks usage access through AppOps.
 */
package app.usage

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.Process
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** UsageStatsPlugin */
class UsageStatsPlugin :
  FlutterPlugin,
  MethodCallHandler {
  private lateinit var channel: MethodChannel
  internal lateinit var context: Context
  /**
   * SupervisorJob keeps one failing call from cancelling the others. Once the scope is cancelled
   * on detach it stays cancelled, so later launches on this instance do nothing.
   */
  private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The application context outlives any activity, which is why the settings intent needs
    // NEW_TASK.
    context = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.example.app_usage/stats")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    scope.cancel()
  }

  override fun onMethodCall(
    call: MethodCall,
    result: Result,
  ) {
    // Work starts on Main, and each branch switches to IO itself, so result replies come back on
    // the main thread.
    scope.launch {
      MethodCallCoroutine(call, result, this@UsageStatsPlugin).invoke()
    }
  }

  /**
   * Each resume records a start per package; the matching pause closes the session, clipped to the
   * window. E.g. start 10:00, resume 09:30, pause 10:20 gives 20 minutes. Hourly slots are keyed
   * by the clipped start only, so a 10:50–11:20 session puts all 30 minutes in hour 10.
   */
  internal fun getUsageReport(startTimeMs: Long, endTimeMs: Long): Map<String, Any> {
    val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    
    // 查询起点向前多查 2 小时，以捕获开始时间之前已在前台的 App
    val queryStartTime = startTimeMs - (1000 * 60 * 60 * 2)
    val usageEvents: UsageEvents = usageStatsManager.queryEvents(queryStartTime, endTimeMs)
    
    val event = UsageEvents.Event()
    val appUsageMap = mutableMapOf<String, Long>()
    val hourlyUsageMap = mutableMapOf<String, Long>() // Key: "MM-dd HH"
    val resumeMap = mutableMapOf<String, Long>()

    val sdf = SimpleDateFormat("MM-dd HH", Locale.getDefault())

    while (usageEvents.hasNextEvent()) {
        usageEvents.getNextEvent(event)
        val packageName = event.packageName
        when (event.eventType) {
            UsageEvents.Event.ACTIVITY_RESUMED -> {
                // A second resume before a pause overwrites the first, so the earlier start is
                // dropped.
                resumeMap[packageName] = event.timeStamp
            }
            UsageEvents.Event.ACTIVITY_PAUSED -> {
                // Removing the entry stops one resume from pairing with two pauses; a pause with
                // no recorded resume adds nothing.
                val resumeTime = resumeMap.remove(packageName)
                if (resumeTime != null) {
                    // 早于 startTimeMs 启动的，截断到 startTimeMs；结束时间截断到 endTimeMs
                    val effectiveStart = resumeTime.coerceAtLeast(startTimeMs)
                    val effectiveEnd = event.timeStamp.coerceAtMost(endTimeMs)
                    val duration = effectiveEnd - effectiveStart
                    if (duration > 0) {
                        // 记入 app 汇总
                        appUsageMap[packageName] = (appUsageMap[packageName] ?: 0L) + duration
                        
                        // 按小时提取并累加
                        val timeslot = sdf.format(Date(effectiveStart))
                        hourlyUsageMap[timeslot] = (hourlyUsageMap[timeslot] ?: 0L) + duration
                    }
                }
            }
        }
    }

    // 处理截止 endTimeMs 时仍在前台的 App
    for ((packageName, resumeTime) in resumeMap) {
        // Sessions still open at endTimeMs go only into appUsage, not hourlyUsage, so hourly
        // totals can sum to less than totalDuration.
        val effectiveStart = resumeTime.coerceAtLeast(startTimeMs)
        val duration = endTimeMs - effectiveStart
        if (duration > 0) {
            appUsageMap[packageName] = (appUsageMap[packageName] ?: 0L) + duration
        }
    }

    // The total is summed after open sessions are added, so it includes them.
    val totalDuration = appUsageMap.values.sum()

    return mapOf(
        "appUsage" to appUsageMap,
        "totalDuration" to totalDuration,
        "hourlyUsage" to hourlyUsageMap
    )
  }

  companion object {
    /**
     * unsafeCheckOpNoThrow replaces checkOpNoThrow from API 29; only MODE_ALLOWED counts, so
     * MODE_DEFAULT reads as not granted.
     */
    fun hasUsagePermission(plugin: UsageStatsPlugin): Boolean {
      val appOps = plugin.context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
      val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        appOps.unsafeCheckOpNoThrow(
          AppOpsManager.OPSTR_GET_USAGE_STATS,
          Process.myUid(), plugin.context.packageName)
      } else {
        appOps.checkOpNoThrow(
          AppOpsManager.OPSTR_GET_USAGE_STATS,
          Process.myUid(), plugin.context.packageName)
      }
      return mode == AppOpsManager.MODE_ALLOWED
    }
  }

  internal fun countPickups(start: Long, end: Long): Int {
      val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
      var count = 0
      val events = usageStatsManager.queryEvents(start, end)
      val event = UsageEvents.Event()
      // The null check covers a missing event list; an empty or reversed range just yields 0.
      while (events != null && events.hasNextEvent()) {
        events.getNextEvent(event)
        // KEYGUARD_HIDDEN (18) 通常意味着屏幕解锁（拿起来了）
        if (event.eventType == UsageEvents.Event.KEYGUARD_HIDDEN) { 
          count++
        }
      }
      return count
  }
}
