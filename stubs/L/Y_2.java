// Stand-in for androidx.datastore's final state (served by no registry here): a store in this
// state reads no more data.
package L;

public final class Y_2 {
}
