package coroutine;

/**
 * Takes a TransformFunction and the continuation to resume when the call completes.
 */
public interface SendFunction {
    Object invoke(TransformFunction transformFunction, o1.d_2 continuation);
}
