/*
 * A coroutine dispatcher that posts each block to an Android Handler; its immediate variant runs
 * blocks inline when already on the handler's looper.
 */
package app.mainthread

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Runs each block by posting it to [handler]. With [invokeImmediately], a block is run at once
 * when the caller is already on the handler's looper.
 */
internal class MainHandler(
    private val handler: Handler,
    private val invokeImmediately: Boolean
) : MainCoroutineDispatcher() {
    /**
     * For an instance built with true, immediate is the instance itself, so building the variant
     * never recurses.
     */
    override val immediate: MainHandler =
        if (invokeImmediately) this else MainHandler(handler, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
