// Stand-in for the kotlinx.coroutines flow facade whose functions the frames in coroutine/ resume
// (served by no registry under this name). Each function has the compiled shape: a call with its
// own frame whose label has the sign bit set continues where it suspended.
package I1;

import java.util.NoSuchElementException;

import coroutine.CatchContinuation;
import coroutine.LambdaFunction;
import coroutine.MergeContinuation;
import coroutine.SendFunction;
import coroutine.TransformFunction;
import coroutine.WindowContinuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class s_2 {
    /** What the target holds until the flow gives a value, which may be null. */
    private static final Object NO_VALUE = new Object();

    private s_2() {
    }

    /**
     * Runs action(collector, cause); when it throws something other than cause, cause is added to
     * it as suppressed.
     */
    public static Object invokeSafely(TransformFunction collector, Function3 action, Throwable cause, Continuation continuation) {
        CatchContinuation frame;
        if (continuation instanceof CatchContinuation && (((CatchContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (CatchContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new CatchContinuation(continuation);
        }
        try {
            switch (frame.label) {
                case 0:
                    ResultKt.throwOnFailure(frame.result);
                    frame.exception = cause;
                    frame.label = 1;
                    if (action.invoke(collector, cause, frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED;
                    }
                    break;
                case 1:
                    cause = frame.exception;
                    ResultKt.throwOnFailure(frame.result);
                    break;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            return Unit.INSTANCE;
        } catch (Throwable e) {
            if (cause != null && cause != e) {
                e.addSuppressed(cause);
            }
            throw e;
        }
    }

    /**
     * Emits every element of the channel into the collector; when consume, the channel is
     * cancelled at the end, whether it ended or failed.
     */
    public static Object emitAllImpl(TransformFunction collector, ReceiveChannel channel, boolean consume, Continuation continuation) {
        MergeContinuation frame;
        if (continuation instanceof MergeContinuation && (((MergeContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (MergeContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new MergeContinuation(continuation);
        }
        if (frame.label != 0) {
            collector = frame.transform;
            channel = frame.first;
            consume = frame.flag;
        }
        // Starts iterating without the ensureActive check that kotlinx.coroutines' emitAllImpl
        // makes first.
        try {
            Object value = frame.value;
            ResultKt.throwOnFailure(value);
            ChannelIterator iterator = frame.label == 0 ? channel.iterator() : frame.second;
            frame.transform = collector;
            frame.first = channel;
            frame.flag = consume;
            frame.second = iterator;
            // label 1: resumed with the answer of hasNext; label 2: resumed after an emit
            int label = frame.label;
            while (true) {
                if (label != 1) {
                    frame.label = 1;
                    value = iterator.hasNext(frame);
                    if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return value;
                    }
                }
                if (!(Boolean) value) {
                    break;
                }
                frame.label = 2;
                if (collector.invoke(iterator.next(), frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                label = 2;
            }
        } catch (Throwable e) {
            if (consume) {
                ChannelsKt.cancelConsumed(channel, e);
            }
            throw e;
        }
        if (consume) {
            ChannelsKt.cancelConsumed(channel, null);
        }
        return Unit.INSTANCE;
    }

    /** The first value of the flow; NoSuchElementException when the flow ends empty. */
    public static Object first(SendFunction flow, Continuation continuation) {
        WindowContinuation frame;
        if (continuation instanceof WindowContinuation && (((WindowContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (WindowContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new WindowContinuation(continuation);
        }
        Ref.ObjectRef target;
        LambdaFunction function;
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(frame.value);
                target = new Ref.ObjectRef();
                target.element = NO_VALUE;
                function = new LambdaFunction(0, target);
                try {
                    frame.target = target;
                    frame.function = function;
                    frame.label = 1;
                    if (flow.invoke(function, frame) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED;
                    }
                } catch (AbortFlowException e) {
                    if (e.owner != function) {
                        throw e;
                    }
                }
                break;
            case 1:
                target = frame.target;
                function = frame.function;
                try {
                    ResultKt.throwOnFailure(frame.value);
                } catch (AbortFlowException e) {
                    if (e.owner != function) {
                        throw e;
                    }
                }
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        if (target.element == NO_VALUE) {
            throw new NoSuchElementException("Expected at least one element");
        }
        return target.element;
    }
}
