/*
 * Suspendable function that takes a value and a continuation and returns its result.
 */
package coroutine;

import kotlin.coroutines.Continuation;

public interface TransformFunction {
    Object invoke(Object value, Continuation continuation);
}
