// Stand-in for a kotlinx.coroutines flow operator that no registry serves under this name:
// the operator of BufferContinuation and ZipContinuation, which re-enter it through p.
package C;

import kotlin.coroutines.Continuation;

public interface c_2 {
    Object p(Object value, Continuation continuation);
}
