package coroutine;

import F1.V_2;

import I1.r_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Re-enters owner.p with this object on resume; unlike the other continuations it does not return
 * what owner.p returns.
 */
public final class ReceiveContinuation extends ContinuationImpl {
    public final r_2 owner;
    public ResultHolder holder;
    public r_2 state;
    public TransformFunction transform;
    public Object result;
    public Object value;
    public int label;
    public V_2 flow;

    public ReceiveContinuation(r_2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        this.owner.p(null, this);
        // the owner's result is ignored; this always reports suspension
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
