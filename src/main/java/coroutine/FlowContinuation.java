/*
 * Holds state for a suspended call to owner.p, keeping the transform and value alongside the
 * result. invokeSuspend records the result, flags label with the sign bit and re-enters owner.p
 * with this object.
 */
package coroutine;

import I1.i;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public Object result;
    public final i owner;
    public int label;
    public TransformFunction transform;
    public Object value;

    public FlowContinuation(i owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner.p(null, this);
    }
}
