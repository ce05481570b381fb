// Stand-in for a kotlinx.coroutines flow operator that no registry serves under this name:
// the operator of DebounceContinuation, which re-enters it through c.
package i1;

import kotlin.coroutines.Continuation;

public interface n_2 {
    Object c(Object value, Continuation continuation);
}
