package coroutine;

import I1.s_2;

/**
 * Resumes s_2.a with this object, which keeps the caught exception and result across suspension.
 */
public final class CatchContinuation extends q1.c_2 {
    public Throwable exception;
    public Object result;
    public int label;

    public CatchContinuation(o1.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object l(Object value) {
        this.result = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return s_2.a(null, null, null, this);
    }
}
