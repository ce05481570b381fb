package coroutine;

import I1.l_2;

/**
 * Resumes owner.c with this object, which keeps the state and value across the suspension.
 */
public final class ProduceContinuation extends q1.c_2 {
    public final l_2 owner;
    public Object result;
    public int label;
    public l_2 state;
    public Object value;

    public ProduceContinuation(l_2 owner, o1.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object value) {
        this.value = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner.c(null, this);
    }
}
