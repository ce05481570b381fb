package coroutine;

import F1.V_2;

import I1.r_2;

/**
 * Re-enters owner.p with this object on resume; unlike the other continuations it does not return
 * what owner.p returns.
 */
public final class ReceiveContinuation extends q1.c_2 {
    public final r_2 owner;
    public ResultHolder holder;
    public r_2 state;
    public TransformFunction transform;
    public Object result;
    public Object value;
    public int label;
    public V_2 flow;

    public ReceiveContinuation(r_2 owner, o1.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object value) {
        this.result = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        this.owner.p(null, this);
        // the owner's result is ignored; this always reports suspension
        return p1.a_2.COROUTINE_SUSPENDED;
    }
}
