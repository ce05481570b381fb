package coroutine;

import I1.s_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ReceiveChannel;

/**
 * Resumes s_2.emitAllImpl with this object, which keeps both sources, the transform and the flag
 * across suspension.
 */
public final class MergeContinuation extends ContinuationImpl {
    public boolean flag;
    public ChannelIterator second;
    public TransformFunction transform;
    public ReceiveChannel first;
    public Object value;
    public int label;

    public MergeContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return s_2.emitAllImpl(null, null, false, this);
    }
}
