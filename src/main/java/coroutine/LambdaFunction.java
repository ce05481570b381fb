package coroutine;

import androidx.datastore.core.DataStoreImpl;
import androidx.datastore.core.Final;

import java.util.function.Consumer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.internal.AbortFlowException;

/**
 * kind 0 stores the value in the target, then aborts by throwing AbortFlowException carrying
 * this; 1 may suspend; others hand the value to a consumer.
 */
public final class LambdaFunction implements TransformFunction {
    public final int kind;
    public final Object value;

    public LambdaFunction(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                ((Ref.ObjectRef) this.value).element = obj;
                throw new AbortFlowException(this);
            case 1: {
                DataStoreImpl owner = (DataStoreImpl) this.value;
                Object outcome = Unit.INSTANCE;
                if (!(owner.inMemoryCache.getCurrentState() instanceof Final)) {
                    Object resumed = DataStoreImpl.readDataAndUpdateCache(owner, true, continuation);
                    // Only the suspension marker is passed on; any other result of
                    // readDataAndUpdateCache becomes Unit.INSTANCE.
                    if (resumed == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        outcome = resumed;
                    }
                }
                return outcome;
            }
            default:
                ((Consumer) this.value).accept(obj);
                return Unit.INSTANCE;
        }
    }
}
