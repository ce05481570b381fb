package coroutine;

import I1.s_2;

/**
 * Resumes s_2.b with this object, which keeps both sources, the transform and the flag across
 * suspension.
 */
public final class MergeContinuation extends q1.c_2 {
    public boolean flag;
    public H1.b_2 second;
    public TransformFunction transform;
    public H1.s_2 first;
    public Object value;
    public int label;

    public MergeContinuation(o1.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object l(Object value) {
        this.value = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return s_2.b(null, null, false, this);
    }
}
