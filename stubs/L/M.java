// Stand-in for androidx.datastore's data store (served by no registry here): l holds its current
// state, and d reads the data again into it.
package L;

import java.util.function.Supplier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class M {
    public final State l = new State();
    private final Supplier<Object> source;

    public M(Supplier<Object> source) {
        this.source = source;
    }

    /** Reads the data again into the store's state, under the store's lock when requireLock. */
    public static Object d(M store, boolean requireLock, Continuation continuation) {
        if (requireLock) {
            synchronized (store) {
                store.l.current = store.source.get();
            }
        } else {
            store.l.current = store.source.get();
        }
        return Unit.INSTANCE;
    }

    public static final class State {
        /** The data last read, or a Y_2 once the store has reached its final state. */
        public volatile Object current;

        public Object w() {
            return current;
        }
    }
}
