// Stand-in for a kotlinx.coroutines flow operator that no registry serves under this name:
// the operator of FlowCollectContinuation, which re-enters it through p.
package F;

import kotlin.coroutines.Continuation;

public interface d_2 {
    Object p(Object value, Continuation continuation);
}
