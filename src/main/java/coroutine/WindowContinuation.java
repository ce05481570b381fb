package coroutine;

import I1.s_2;

/**
 * Resumes s_2.c with this object, which keeps the target, function and value across suspension.
 */
public final class WindowContinuation extends q1.c_2 {
    public x1.o_2 target;
    public Object value;
    public LambdaFunction function;
    public int label;

    public WindowContinuation(o1.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object l(Object value) {
        this.value = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return s_2.c(null, this);
    }
}
