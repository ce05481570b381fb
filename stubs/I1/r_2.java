// Stand-in for a kotlinx.coroutines flow operator that no registry serves under this name:
// the operator of ReceiveContinuation, which re-enters it through p.
package I1;

import kotlin.coroutines.Continuation;

public interface r_2 {
    Object p(Object value, Continuation continuation);
}
