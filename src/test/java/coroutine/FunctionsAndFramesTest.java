/*
 * Checks the coroutine helpers of this package by what each call returns, throws or records: the
 * three kinds of LambdaFunction chosen by its first argument, ThrowingFunction, and two
 * continuation frames that call their operator again when resumed. Each test builds its own
 * inputs, so no state is shared between them. In the frame test, both frames are given one
 * completion that records every result it receives, so the number of recorded results shows which
 * frames finished.
 */
package coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.datastore.core.DataStoreImpl;
import androidx.datastore.core.Final;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.internal.AbortFlowException;

import org.junit.Test;

public class FunctionsAndFramesTest {
    @Test
    public void lambdaFunctionKinds() {
        // Kind 0 is expected to store the value here and then throw an AbortFlowException owned by
        // the function itself; I1.s_2.first relies on this pair to stop a flow after its first
        // value.
        Ref.ObjectRef<Object> target = new Ref.ObjectRef<>();
        LambdaFunction first = new LambdaFunction(0, target);
        try {
            first.invoke("value", null);
            // Reached only if invoke returns instead of throwing.
            fail();
        } catch (AbortFlowException abort) {
            assertSame(first, abort.owner);
            assertEquals("value", target.element);
        }

        int[] reads = {0};
        // The supplier counts its calls, so reads[0] tells how many times the store read its
        // source, and each count is also the value stored as the state.
        DataStoreImpl store = new DataStoreImpl(() -> ++reads[0]);
        assertSame(Unit.INSTANCE, new LambdaFunction(1, store).invoke("ignored", null));
        // A state of 1 shows that kind 1 read the source once: the supplier's first call gives
        // ++0, which is 1.
        assertEquals(1, store.inMemoryCache.getCurrentState());
        // A store in its final state is not read again.
        store.inMemoryCache.current = new Final();
        new LambdaFunction(1, store).invoke("ignored", null);
        // Still 1, so the second function skipped the read that would have raised the count to 2.
        assertEquals(1, reads[0]);

        List<Object> accepted = new ArrayList<>();
        // The cast gives the method reference its functional type, Consumer, and kind 2 hands the
        // value to it.
        assertSame(Unit.INSTANCE, new LambdaFunction(2, (Consumer<Object>) accepted::add).invoke("value", null));
        assertEquals(List.of("value"), accepted);
    }

    @Test
    public void throwingFunctionThrowsACheckedExceptionUnchanged() {
        IOException checked = new IOException("checked");
        try {
            new ThrowingFunction(checked).invoke("value", null);
            fail();
        } catch (Exception e) {
            // assertSame proves that the same exception object comes back, not a wrapper around
            // it.
            assertSame(checked, e);
        }
    }

    @Test
    public void framesReenterTheirOperatorWithTheResult() {
        List<Object> completed = new ArrayList<>();
        // Records every result that reaches the end of a frame, so the size of the list tells
        // which frames completed.
        Continuation<Object> completion = new Continuation<>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                completed.add(result);
            }
        };
        C.c_2 buffer = (value, continuation) -> {
            BufferContinuation frame = (BufferContinuation) continuation;
            // A frame resumed from outside has the sign bit set on its label when it re-enters the
            // operator, the mark that tells a compiled suspend function, such as those in I1.s_2,
            // to continue with this frame instead of making a new one.
            assertTrue((frame.label & Integer.MIN_VALUE) != 0);
            // The frame's result is the value given to resumeWith, so the completion receives
            // "done with value".
            return "done with " + frame.result;
        };
        // resumeWith re-enters buffer with this frame, and whatever the operator returns goes on
        // to the completion.
        new BufferContinuation(buffer, completion).resumeWith("value");
        assertEquals(List.of("done with value"), completed);

        // ReceiveContinuation's operator never returns normally, so its frame stays suspended.
        boolean[] entered = {false};
        I1.r_2 receive = (value, continuation) -> {
            entered[0] = true;
            return "returned";
        };
        new ReceiveContinuation(receive, completion).resumeWith("value");
        assertTrue(entered[0]);
        // Only the buffer frame's result is in the list, so the receive frame delivered nothing to
        // the completion even though its operator returned a value.
        assertEquals(1, completed.size());
    }
}
