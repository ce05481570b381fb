package coroutine;

import I1.s_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/**
 * Resumes s_2.first with this object, which keeps the target, function and value across
 * suspension.
 */
public final class WindowContinuation extends ContinuationImpl {
    public Ref.ObjectRef target;
    public Object value;
    public LambdaFunction function;
    public int label;

    public WindowContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return s_2.first(null, this);
    }
}
