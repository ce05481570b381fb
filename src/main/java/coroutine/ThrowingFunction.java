/*
 * A TransformFunction that ignores its arguments and, on every invoke, rethrows the stored
 * throwable unchanged, checked ones included, through the generic sneakyThrow helper.
 */
package coroutine;

import kotlin.coroutines.Continuation;

public final class ThrowingFunction implements TransformFunction {
    public final Throwable exception;

    public ThrowingFunction(Throwable th) {
        this.exception = th;
    }

    @Override
    public final Object invoke(Object obj, Continuation continuation) {
        // sneakyThrow never returns, so the outer throw is never reached.
        throw ThrowingFunction.<RuntimeException>sneakyThrow(this.exception);
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
