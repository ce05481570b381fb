/*
 * Drives the usage plugin through the host's script commands and checks the printed replies, plus
 * one direct call on getUsageReport. Each test gets a fresh host, so seeded events and buckets
 * never carry over. All times are offsets from T, so windows and expected sums are exact.
 */
package app.usage

import android.app.usage.UsageEvents.Event
import example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UsageStatsPluginTest {
    private lateinit var host: ExampleHost

    @Before
    fun start() {
        host = ExampleHost()
        host.start()
    }

    private fun call(method: String, vararg args: String) =
        host.line("call com.example.app_usage/stats $method ${args.joinToString(" ")}")

    private fun event(pkg: String, type: Int, timeMs: Long) = host.line("event $pkg $type $timeMs")

    /**
     * Formats an hour key in the default locale and time zone, the form the hourly buckets are
     * expected to use.
     */
    private fun hourKey(timeMs: Long) = SimpleDateFormat("MM-dd HH", Locale.getDefault()).format(Date(timeMs))

    @Test
    fun requestPermissionOpensTheUsageAccessScreen() {
        // The settings screen is started as an implicit intent, so it prints its action.
        assertEquals("success true\nstarted android.settings.USAGE_ACCESS_SETTINGS\n", call("requestPermission"))
    }

    @Test
    fun isPermissionGrantedFollowsTheAppOpMode() {
        host.line("usage-access ignored")
        assertEquals("success false\n", call("isPermissionGranted"))
        host.line("usage-access allowed")
        assertEquals("success true\n", call("isPermissionGranted"))
    }

    @Test
    fun getDailyReportSumsTheDayAndLeavesOutIdlePackages() {
        host.line("daily com.example.mail 1800000 $T ${T + 3_600_000}")
        host.line("daily com.example.idle 0 $T ${T + 3_600_000}")
        // A second bucket of the same package adds to it.
        host.line("daily com.example.mail 600000 ${T + 3_600_000} ${T + 7_200_000}")
        // Expected: 1,800,000 + 600,000 = 2,400,000 for the one active package, nothing for the
        // package with 0 ms, and one pickup from the one keyguard-hidden event.
        event("com.example.mail", Event.KEYGUARD_HIDDEN, T + 60_000)
        assertEquals(
            "success {appUsage={com.example.mail=2400000}, totalDuration=2400000, totalPickups=1}\n",
            call("getDailyReport", "dateMs=${T + 60_000}")
        )
    }

    @Test
    fun getAppUsageBetweenNeedsBothBounds() {
        event("com.example.mail", Event.ACTIVITY_RESUMED, T + 60_000)
        event("com.example.mail", Event.ACTIVITY_PAUSED, T + 660_000)
        // Resumed at T+60,000 and paused at T+660,000 gives 600,000 ms.
        assertEquals("success {com.example.mail=600000}\n",
            call("getAppUsageBetween", "startTimeMs=$T", "endTimeMs=${T + 3_600_000}"))
        assertEquals("error INVALID_ARGS Missing parameters\n", call("getAppUsageBetween", "startTimeMs=$T"))
    }

    @Test
    fun getTotalPickupsCountsKeyguardHiddenInTheWindow() {
        event("android", Event.KEYGUARD_HIDDEN, T + 60_000)
        event("android", Event.KEYGUARD_SHOWN, T + 120_000)
        event("android", Event.KEYGUARD_HIDDEN, T + 180_000)
        event("android", Event.KEYGUARD_HIDDEN, T + 7_200_000)
        // Only two hidden events fall in the window from T to T+3,600,000; the one at T+7,200,000
        // lies outside, and the shown event never counts.
        assertEquals("success 2\n", call("getTotalPickups", "startTimeMs=$T", "endTimeMs=${T + 3_600_000}"))
        assertEquals("error INVALID_ARGS Missing parameters\n", call("getTotalPickups", "endTimeMs=$T"))
    }

    @Test
    fun getCurrentForegroundAppIsTheLastResumedPackage() {
        val now = System.currentTimeMillis()
        event("com.example.mail", Event.ACTIVITY_RESUMED, now - 120_000)
        event("com.example.maps", Event.ACTIVITY_RESUMED, now - 60_000)
        event("com.example.mail", Event.ACTIVITY_PAUSED, now - 30_000)
        // The later pause of the first package does not matter; the package resumed last, 60 s
        // ago, is expected.
        assertEquals("success com.example.maps\n", call("getCurrentForegroundApp"))
    }

    @Test
    fun getHourlyReportCoversTheLastDayByDefault() {
        // 23 hours back still lies inside the default 24-hour window, so the 10-minute session
        // lands in the bucket of its resume hour.
        val resumed = System.currentTimeMillis() - 23 * 3_600_000L
        event("com.example.mail", Event.ACTIVITY_RESUMED, resumed)
        event("com.example.mail", Event.ACTIVITY_PAUSED, resumed + 600_000)
        assertEquals(
            "success {appUsage={com.example.mail=600000}, totalDuration=600000, " +
                "hourlyUsage={${hourKey(resumed)}=600000}}\n",
            call("getHourlyReport")
        )
    }

    @Test
    fun otherMethodsAreNotImplementedAndFailuresArePluginErrors() {
        assertEquals("notImplemented\n", call("getWeeklyReport"))
        // A date that fits in 32 bits comes as an Integer, which is not the Long that is read.
        assertTrue(call("getDailyReport", "dateMs=5").startsWith("error PLUGIN_ERROR "))
    }

    @Test
    fun usageReportPairsEachResumeWithTheNextPauseInsideTheWindow() {
        val end = T + 7_200_000
        // Resumed before the window: clipped to its start.
        event("com.example.mail", Event.ACTIVITY_RESUMED, T - 600_000)
        event("com.example.mail", Event.ACTIVITY_PAUSED, T + 1_200_000)
        // A pause with no resume, and one whose resume lies before the 2 h look-back: ignored.
        event("com.example.mail", Event.ACTIVITY_PAUSED, T + 1_300_000)
        event("com.example.maps", Event.ACTIVITY_RESUMED, T - 10_800_000)
        event("com.example.maps", Event.ACTIVITY_PAUSED, T + 600_000)
        event("com.example.maps", Event.ACTIVITY_RESUMED, T + 3_900_000)
        event("com.example.maps", Event.ACTIVITY_PAUSED, T + 4_500_000)
        // Still open at the end: counted in appUsage only.
        event("com.example.chat", Event.ACTIVITY_RESUMED, end - 600_000)

        // Called directly rather than over the channel, so the values stay Long for an exact
        // comparison.
        val report = host.usage.getUsageReport(T, end)

        assertEquals(
            mapOf("com.example.mail" to 1_200_000L, "com.example.maps" to 600_000L, "com.example.chat" to 600_000L),
            report["appUsage"]
        )
        // totalDuration is the sum of appUsage, 1,200,000 + 600,000 + 600,000, so it includes the
        // still-open session; only hourlyUsage leaves that session out.
        assertEquals(2_400_000L, report["totalDuration"])
        assertEquals(mapOf(hourKey(T) to 1_200_000L, hourKey(T + 3_900_000) to 600_000L), report["hourlyUsage"])
    }

    private companion object {
        /** 2026-01-01 10:00 UTC. */
        const val T = 1_767_261_600_000L
    }
}
