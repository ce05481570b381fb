/*
 * Holds state for a suspended call to owner2.p, the owner passed to the constructor; the mutable
 * owner field is separate. invokeSuspend stores the result, sets the sign bit of label and
 * re-enters owner2.p.
 */
package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ZipContinuation extends ContinuationImpl {
    public TransformFunction transform;
    public C.c_2 owner;
    public final C.c_2 owner2;
    public J1.m_2 state;
    public Object result;
    public int label;

    public ZipContinuation(C.c_2 owner, Continuation completion) {
        super(completion);
        this.owner2 = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner2.p(null, this);
    }
}
