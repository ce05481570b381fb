// Stand-in for a kotlinx.coroutines type that no registry serves under this name: it only types
// ReceiveContinuation.flow.
package F1;

public interface V_2 {
}
