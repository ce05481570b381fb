/*
 * Calls s_2's flow helpers directly with hand-built continuations and checks their answers on the
 * single runBlocking thread. Every flow and action yields first, so each helper must resume after
 * a real suspension and not only return at once.
 */
package coroutine

import I1.s_2
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.io.IOException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The flow functions of I1.s_2, each with a flow, channel or action that suspends. */
class CoroutineTest {
    /** A flow that suspends before each value and before it ends. */
    private fun flowOf(vararg values: Any?) = SendFunction { collector ->
        for (value in values) {
            // The collector is reached only after the caller resumes, and the trailing yield makes
            // the end of the flow suspend too.
            yield()
            collector.invoke(value)
        }
        yield()
    }

    /**
     * The caller's continuation goes to the helper, which may return a result or the suspended
     * marker.
     */
    private suspend fun first(flow: SendFunction): Any? = suspendCoroutineUninterceptedOrReturn { s_2.first(flow, it) }

    private suspend fun emitAll(collector: TransformFunction, channel: Channel<Int>, consume: Boolean) =
        suspendCoroutineUninterceptedOrReturn<Any?> { s_2.emitAllImpl(collector, channel, consume, it) }

    @Test
    fun firstGivesTheFirstValueOrNoSuchElement() = runBlocking {
        // A null first value must come back as null, not be taken for an empty flow.
        assertEquals(null, first(flowOf(null, "b")))
        assertEquals("a", first(flowOf("a", "b")))
        try {
            first(flowOf())
            fail()
        } catch (expected: NoSuchElementException) {
        }
    }

    @Test
    fun everyElementOfAChannelIsEmittedAndAConsumedChannelIsCancelledOnFailure() = runBlocking {
        val channel = Channel<Int>()
        // On runBlocking's one thread the sender runs only while emitAll waits on the channel, so
        // sends and receives alternate.
        launch {
            (1..3).forEach { channel.send(it) }
            channel.close()
        }
        val seen = mutableListOf<Any?>()
        emitAll(TransformFunction { seen += it }, channel, false)
        assertEquals(listOf(1, 2, 3), seen)

        val failing = Channel<Int>()
        launch { failing.send(1) }
        try {
            emitAll(TransformFunction { throw IOException("collector failed") }, failing, true)
            fail()
        } catch (expected: IOException) {
        }
        // With consume true, the collector's failure must cancel the channel, so it reports closed
        // for send.
        assertTrue(failing.isClosedForSend)
    }

    @Test
    fun catchRunsTheActionAndAddsTheCauseToAnotherFailure() = runBlocking {
        val cause = IllegalStateException("upstream")
        val handled = mutableListOf<Throwable?>()
        suspend fun invoke(action: suspend TransformFunction.(Throwable?) -> Unit) =
            suspendCoroutineUninterceptedOrReturn<Any?> {
                @Suppress("UNCHECKED_CAST")
                s_2.invokeSafely(TransformFunction {}, action as Function3<Any?, Any?, Any?, Any?>, cause, it)
            }

        invoke { yield(); handled += it }
        assertEquals(listOf<Throwable?>(cause), handled)
        try {
            invoke { yield(); throw IOException("in action") }
            fail()
        } catch (e: IOException) {
            // A new failure in the action must carry the handled cause as suppressed.
            assertEquals(listOf(cause), e.suppressed.toList())
        }
        try {
            invoke { yield(); throw it!! }
            fail()
        } catch (e: IllegalStateException) {
            // Rethrowing the cause itself must add nothing, since a throwable cannot be added as
            // its own suppressed one.
            assertEquals(0, e.suppressed.size)
        }
    }
}
