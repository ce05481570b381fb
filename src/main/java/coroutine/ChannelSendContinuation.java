package coroutine;

import I1.c_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumes owner.a with this object, which keeps the result, label and state across the suspension.
 */
public final class ChannelSendContinuation extends ContinuationImpl {
    public final c_2 owner;
    public H1.r_2 state;
    public Object result;
    public int label;

    public ChannelSendContinuation(c_2 owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
