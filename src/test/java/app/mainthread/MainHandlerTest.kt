/*
 * Checks the handler the factory makes, and how MainHandler decides between posting a block and
 * running it at once. Robolectric's main looper is paused here, so posted work waits for an
 * explicit idle.
 */
package app.mainthread

import android.os.Looper
import android.os.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class MainHandlerTest {
    private val looper: Looper get() = Looper.getMainLooper()

    @Test
    fun createHandlerGivesAnAsynchronousHandlerOnTheGivenLooper() {
        val handler = MainHandlerFactory.createHandler(looper)
        assertSame(looper, handler.looper)
        val message = Message.obtain(handler) {}
        handler.sendMessage(message)
        // The flag is read after sending, so the test expects the handler itself to mark each
        // message asynchronous.
        assertTrue(message.isAsynchronous)
    }

    @Test
    fun blocksRunWhenTheLooperRunsOrAtOnceWhenImmediateOnIt() {
        val dispatcher = MainHandler(MainHandlerFactory.createHandler(looper), false)
        val ran = mutableListOf<String>()
        CoroutineScope(dispatcher).launch { ran += "posted" }
        // The plain dispatcher always posts, so nothing has run before idle.
        assertEquals(emptyList<String>(), ran)
        shadowOf(looper).idle()
        assertEquals(listOf("posted"), ran)

        CoroutineScope(dispatcher.immediate).launch { ran += "immediate" }
        // The test runs on the main looper's thread, so the immediate variant runs the block
        // inline.
        assertEquals(listOf("posted", "immediate"), ran)
        var neededElsewhere = false
        // join makes the other thread's write visible before the check; off the looper, even the
        // immediate variant needs a dispatch.
        thread { neededElsewhere = dispatcher.immediate.isDispatchNeeded(EmptyCoroutineContext) }.join()
        assertTrue(neededElsewhere)
    }
}
