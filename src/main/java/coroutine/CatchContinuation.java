package coroutine;

import I1.s_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes s_2.invokeSafely with this object, which keeps the caught exception and result across
 * suspension.
 */
public final class CatchContinuation extends ContinuationImpl {
    public Throwable exception;
    public Object result;
    public int label;

    public CatchContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return s_2.invokeSafely(null, null, null, this);
    }
}
