// Stand-in for a kotlinx.coroutines type that no registry serves under this name: it only types
// FlowCollectContinuation.state and ZipContinuation.state.
package J1;

public interface m_2 {
}
