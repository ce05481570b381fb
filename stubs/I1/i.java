// Stand-in for a kotlinx.coroutines flow operator that no registry serves under this name:
// the operator of FlowContinuation, which re-enters it through p.
package I1;

import kotlin.coroutines.Continuation;

public interface i {
    Object p(Object value, Continuation continuation);
}
