// Stand-in for a kotlinx.coroutines flow operator that no registry serves under this name:
// the operator of ProduceContinuation, which re-enters it through c.
package I1;

import kotlin.coroutines.Continuation;

public interface l_2 {
    Object c(Object value, Continuation continuation);
}
