/*
 * Holds state for a suspended call to owner.p. Each resume stores the result, sets the sign bit of
 * label and calls owner.p again with this object, so it can read state and result.
 */
package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public final F.d_2 owner;
    public Object result;
    public int label;
    public J1.m_2 state;

    public FlowCollectContinuation(F.d_2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner.p(null, this);
    }
}
