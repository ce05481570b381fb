/*
 * Holds state for a suspended call to owner.c. invokeSuspend stores the resumed result, marks
 * label with the sign bit and re-enters owner.c with this object, which supplies the saved state
 * and value.
 */
package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DebounceContinuation extends ContinuationImpl {
    public final i1.n_2 owner;
    public i1.n_2 state;
    public Object result;
    public int label;
    public Object value;

    public DebounceContinuation(i1.n_2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner.c(null, this);
    }
}
