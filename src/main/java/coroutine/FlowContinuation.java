package coroutine;

import I1.i;

/**
 * Resumes owner.p with this object, which keeps the transform, value and label across the
 * suspension.
 */
public final class FlowContinuation extends q1.c_2 {
    public Object result;
    public final i owner;
    public int label;
    public TransformFunction transform;
    public Object value;

    public FlowContinuation(i owner, o1.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object value) {
        this.result = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner.p(null, this);
    }
}
