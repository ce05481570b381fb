// Stand-in for androidx.datastore's final state, beside the DataStoreImpl stand-in: a store in
// this state reads no more data.
package androidx.datastore.core;

/**
 * Holds no exception; datastore's Final keeps the one that ended the store.
 */
public final class Final {
}
