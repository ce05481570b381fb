/*
 * Drives an ExampleHost through host.line commands under Robolectric and checks the suggestion
 * search and the settings observers by their effects on the adapter, the popup and the engine.
 * start builds a fresh host before each test and adds the same two suggestions, so every test
 * begins with identical provider rows. Commands return text that the tests compare. Settings
 * changes made directly through the content resolver reach the observers only when the main looper
 * is idled.
 */
package observer

import android.database.DataSetObserver
import android.os.Looper
import android.provider.Settings
import android.view.View
import example.ExampleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ObserversTest {
    private lateinit var host: ExampleHost

    @Before
    fun start() {
        host = ExampleHost()
        host.start()
        host.line("suggestion Coffee shops")
        host.line("suggestion Tea rooms")
    }

    @Test
    fun typingIntoTheShownFieldFillsTheListFromTheProvider() {
        // Only "Coffee shops" matches "cof", so "Tea rooms" is not listed; "zzz" matches neither
        // row.
        assertEquals("row Coffee shops\n", host.line("search cof"))
        assertEquals("no rows\n", host.line("search zzz"))
    }

    @Test
    fun aHiddenFieldMakesNoQuery() {
        host.line("search cof")
        // Kept so the test can show below that hiding the field left this cursor in place rather
        // than swapping in a new one.
        val cursor = host.suggestions.mCursor
        host.searchField.visibility = View.INVISIBLE
        assertEquals("no rows\n", host.line("search tea"))
        assertSame(cursor, host.suggestions.mCursor)
    }

    @Test
    fun aChangeOfTheProvidersDataRequeriesTheCursor() {
        host.line("search e")
        var changes = 0
        // Counts onChanged calls so the test can check that the adapter announced the requeried
        // data exactly once.
        host.suggestions.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() { changes++ }
        })
        // Cleared by hand so that a later true can only come from the requery that the provider
        // change triggers.
        host.suggestions.mDataValid = false
        host.line("suggestion Coffee beans")
        assertTrue(host.suggestions.mDataValid)
        assertEquals(1, changes)
    }

    @Test
    fun anInvalidatedCursorMarksTheDataInvalidAndDismissesThePopup() {
        host.line("search cof")
        assertTrue(host.popup.mPopup.isShowing)
        // No looper idle follows, so invalidating the cursor must reach both the adapter and the
        // popup at once.
        host.suggestions.mCursor.deactivate()
        assertFalse(host.suggestions.mDataValid)
        assertFalse(host.popup.mPopup.isShowing)
    }

    @Test
    fun theAnimationScaleSetsAccessibilityFlagFourUntilTheBridgeIsReleased() {
        assertEquals(0, host.engine.flutterJNI.accessibilityFeatures)
        host.line("global transition_animation_scale 0")
        // A scale of 0 gives 4, and the next line's scale of 1 brings the flags back to 0.
        assertEquals(4, host.engine.flutterJNI.accessibilityFeatures)
        host.line("global transition_animation_scale 1")
        assertEquals(0, host.engine.flutterJNI.accessibilityFeatures)
        // A change already on its way when the bridge is released sends nothing.
        Settings.Global.putString(host.app.contentResolver, "transition_animation_scale", "0")
        host.bridge.release()
        // putString queues the change notification on the paused main looper; idling delivers it
        // only after release, so a reading of 0 shows that nothing was sent.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, host.engine.flutterJNI.accessibilityFeatures)
    }

    @Test
    fun aPasswordSettingChangeSendsTheSettingsWhileTheViewIsAttached() {
        host.line("system show_password 0")
        // show_password 0 gives false because FlutterView compares the setting with 1, using 1
        // when it is unset.
        assertEquals(false, host.engine.userSettings["brieflyShowPassword"])
        Settings.System.putString(host.app.contentResolver, Settings.System.TEXT_SHOW_PASSWORD, "1")
        host.flutterView.detachFromFlutterEngine()
        shadowOf(Looper.getMainLooper()).idle()
        // The setting is now 1, but the view detached before the looper delivered the change, so
        // the map still holds the earlier false.
        assertEquals(false, host.engine.userSettings["brieflyShowPassword"])
    }
}
