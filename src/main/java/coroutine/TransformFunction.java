package coroutine;

/**
 * Handles one value; the continuation resumes the caller if the call suspends.
 */
public interface TransformFunction {
    Object invoke(Object value, o1.d_2 continuation);
}
