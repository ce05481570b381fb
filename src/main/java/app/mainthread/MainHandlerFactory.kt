/*
 * Builds a Handler on a given looper whose messages are asynchronous where possible. On API 28 and
 * up it calls Handler.createAsync by reflection. Below that it uses the hidden (Looper, Callback,
 * boolean) constructor, or falls back to a plain Handler.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

internal object MainHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // runCatching swallows any failure here, so loading this object never throws from the init
        // block.
        runCatching {
            MainHandler(createHandler(Looper.getMainLooper()), false)
        }
    }

    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }

        return try {
            val constructor: Constructor<Handler> =
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            // The true flag marks messages asynchronous; only NoSuchMethodException falls back,
            // other reflection errors propagate.
            constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(looper)
        }
    }
}
