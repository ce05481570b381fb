/*
 * Suspendable callback that takes a TransformFunction and a continuation and returns its result.
 */
package coroutine;

import kotlin.coroutines.Continuation;

public interface SendFunction {
    Object invoke(TransformFunction transformFunction, Continuation continuation);
}
