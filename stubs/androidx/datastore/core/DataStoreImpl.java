// Stand-in for androidx.datastore's DataStoreImpl: inMemoryCache holds its current state, and
// readDataAndUpdateCache reads the data again into it. The served library keeps both private to
// Kotlin (synthetic accessors that javac cannot call), so LambdaFunction runs on this stand-in.
package androidx.datastore.core;

import java.util.function.Supplier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class DataStoreImpl {
    public final DataStoreInMemoryCache inMemoryCache = new DataStoreInMemoryCache();
    private final Supplier<Object> source;

    public DataStoreImpl(Supplier<Object> source) {
        this.source = source;
    }

    /** Reads the data again into the store's state, under the store's lock when requireLock. */
    public static Object readDataAndUpdateCache(DataStoreImpl store, boolean requireLock, Continuation continuation) {
        // Runs at once and returns Unit; datastore's version is a suspend function that returns
        // the new state.
        if (requireLock) {
            synchronized (store) {
                store.inMemoryCache.current = store.source.get();
            }
        } else {
            store.inMemoryCache.current = store.source.get();
        }
        return Unit.INSTANCE;
    }

    public static final class DataStoreInMemoryCache {
        /** The data last read, or a Final once the store has reached its final state. */
        public volatile Object current;

        public Object getCurrentState() {
            return current;
        }
    }
}
