// Stand-in for a kotlinx.coroutines type that no registry serves under this name: it only types
// ChannelSendContinuation.state.
package H1;

public interface r_2 {
}
