/*
 * Checks the battery plugin through its channel on simulated phones, switching the reported brand
 * and manufacturer between calls. Every brand or manufacturer line detaches and attaches the
 * plugin again, so each call sees a handler picked for the current pair. Some tests bypass the
 * host: they send on the messenger, call the plugin directly, or build device classes and ask them
 * for intents.
 */
package batteryopt

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import device.battery.HuaweiDevice
import device.battery.OppoDevice
import device.battery.VivoDevice
import device.battery.XiaomiDevice
import example.ExampleHost
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryOptimizationPluginTest {
    private lateinit var host: ExampleHost

    @Before
    fun start() {
        host = ExampleHost()
        host.start()
    }

    private fun call(method: String) = host.line("call com.example.auto_start_setting $method")

    /**
     * Both lines attach the plugin again, so the final handler matches the whole pair; the
     * manufacturer defaults to the brand.
     */
    private fun phone(brand: String, manufacturer: String = brand) {
        host.line("brand $brand")
        host.line("manufacturer $manufacturer")
    }

    /** What a call sent past the host answered: success and its value, or error and its code. */
    private fun reply(send: (MethodChannel.Result) -> Unit): String {
        // The answer is read right after the send returns and nothing pumps the looper, so the
        // helper expects a synchronous reply; an answer that comes later leaves the empty string.
        var reply = ""
        send(object : MethodChannel.Result {
            override fun success(result: Any?) { reply = "success $result" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        return reply
    }

    /**
     * Registers the component with a MAIN filter in the default category, so intent resolution can
     * find it.
     */
    private fun resolvable(component: ComponentName) = host.line("activity ${component.flattenToString()}")

    @Test
    fun isAutoStartSupportIsTrueForVendorHandlers() {
        phone("Google")
        // A brand with no vendor handler answers false.
        assertEquals("success false\n", call("isAutoStartSupport"))
        phone("Xiaomi")
        assertEquals("success true\n", call("isAutoStartSupport"))
        // Honor inherits the answer of GenericDevice, which names it.
        phone("HONOR")
        assertEquals("success true\n", call("isAutoStartSupport"))
    }

    @Test
    fun getManufacturerNameFollowsEachVendorsMatchingRule() {
        // Each key is brand/manufacturer; some vendors match on the brand, some on the
        // manufacturer, and some on either. One name counts only as a brand, because as a
        // manufacturer it falls to the generic handler.
        val phones = listOf(
            "Redmi/unknown" to "Xiaomi", "POCO/unknown" to "Xiaomi", "unknown/Xiaomi" to "Xiaomi",
            "HUAWEI/HUAWEI" to "Huawei", "HONOR/HUAWEI" to "Honor", "unknown/HONOR" to "Honor",
            "OnePlus/unknown" to "Oppo/Realme/OnePlus", "unknown/realme" to "Oppo/Realme/OnePlus",
            "unknown/OnePlus" to "Android AOSP / Generic",
            "iQOO/unknown" to "Vivo/iQOO", "unknown/vivo" to "Vivo/iQOO",
        )
        for ((phone, vendor) in phones) {
            phone(phone.substringBefore('/'), phone.substringAfter('/'))
            // The pair is the assertion message, so a failure names the phone that broke.
            assertEquals(phone, "success $vendor\n", call("getManufacturerName"))
        }
    }

    @Test
    fun isInSystemBatteryWhitelistFollowsThePowerManager() {
        // Answers follow PowerManager's battery-optimization exemption for this app's own package.
        assertEquals("success false\n", call("isInSystemBatteryWhitelist"))
        host.line("battery-whitelisted")
        assertEquals("success true\n", call("isInSystemBatteryWhitelist"))
    }

    @Test
    fun showEnableAutoStartOpensTheHandlersScreenFromTheActivity() {
        phone("Xiaomi")
        resolvable(XiaomiDevice.autoStartComponent)
        assertEquals("success true\nstarted ${XiaomiDevice.autoStartComponent.flattenToString()}\n",
            call("showEnableAutoStart"))
        // A generic phone knows no auto-start screen.
        phone("Google")
        // No activity is started, so the output holds only the reply line.
        assertEquals("success false\n", call("showEnableAutoStart"))
    }

    @Test
    fun showDisableBatteryOptimizationStartsANewTaskWithoutAnActivity() {
        // Without an activity, the start can only come from the application, which is why the
        // intent must carry FLAG_ACTIVITY_NEW_TASK, checked below.
        host.battery.onDetachedFromActivity()
        val reply = reply {
            host.messenger.send("com.example.auto_start_setting", MethodCall("showDisableBatteryOptimization", null), it)
        }
        assertEquals("success true", reply)
        val started = shadowOf(host.app).nextStartedActivity
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started.action)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun afterDetachEveryCallIsUninitializedAndOtherNamesAreNotImplemented() {
        // While attached, an unknown method name answers notImplemented.
        assertEquals("notImplemented\n", call("openSettings"))
        host.battery.onDetachedFromEngine(host.binding)
        // The handler is gone from the channel, so the plugin is called directly.
        val reply = reply { host.battery.onMethodCall(MethodCall("getManufacturerName", null), it) }
        assertEquals("error UNINITIALIZED", reply)
        // Over the channel, a detached plugin leaves no handler, so the answer is notImplemented
        // rather than UNINITIALIZED.
        assertEquals("notImplemented\n", call("getManufacturerName"))
    }

    @Test
    fun fallbackChainsEndWhereEachVendorSays() {
        val context = host.app
        // The first candidate that resolves, in order.
        resolvable(OppoDevice.autoStartComponents[2])
        resolvable(OppoDevice.autoStartComponents[1])
        assertEquals(OppoDevice.autoStartComponents[1], OppoDevice().getAutoStartIntent(context).component)

        // Nothing resolves: the app-details page of this package.
        val details = XiaomiDevice().getAutoStartIntent(context)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        // The data is a package: URI naming this app, so the page shows this app's own details.
        assertEquals("package:${context.packageName}", details.dataString)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, VivoDevice().getBatteryOptimizationIntent(context).action)

        // The standard battery list, once some activity shows it.
        val list = ComponentName("com.android.settings", "com.android.settings.BatteryList")
        shadowOf(host.app.packageManager).addActivityIfNotPresent(list)
        shadowOf(host.app.packageManager).addIntentFilterForActivity(list,
            IntentFilter(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val battery = VivoDevice().getBatteryOptimizationIntent(context)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, battery.action)
        // A null component means the standard action is returned as an implicit intent, not pinned
        // to the registered activity.
        assertNull(battery.component)

        // The manager app's launcher entry before the app-details page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, HuaweiDevice().getAutoStartIntent(context).action)
        // Registers the manager package's Launcher activity; after that the chain is expected to
        // stop there instead of at the details page.
        host.line("launcher com.huawei.systemmanager")
        assertEquals("com.huawei.systemmanager", HuaweiDevice().getAutoStartIntent(context).component?.packageName)
    }
}
