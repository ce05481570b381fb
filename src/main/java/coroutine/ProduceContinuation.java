/*
 * Holds state for a suspended call to owner.c. The resumed result is stored in value, not in
 * result, before label gets its sign bit and owner.c is re-entered with this object.
 */
package coroutine;

import I1.l_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProduceContinuation extends ContinuationImpl {
    public final l_2 owner;
    public Object result;
    public int label;
    public l_2 state;
    public Object value;

    public ProduceContinuation(l_2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner.c(null, this);
    }
}
