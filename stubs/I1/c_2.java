// Stand-in for a kotlinx.coroutines flow operator that no registry serves under this name:
// the operator of ChannelSendContinuation, which re-enters it through a.
package I1;

import kotlin.coroutines.Continuation;

public interface c_2 {
    Object a(Object value, Continuation continuation);
}
