package connection;

/** Quality of the network link: none, weak (reachable but the ping failed), or normal. */
public enum ConnectionState {
    NONE, WEAK, NORMAL
}
