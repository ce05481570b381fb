package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes owner.p with this object, which keeps the state and result across the suspension.
 */
public final class BufferContinuation extends ContinuationImpl {
    public i1.n_2 state;
    public Object result;
    public final C.c_2 owner;
    public int label;

    public BufferContinuation(C.c_2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner.p(null, this);
    }
}
