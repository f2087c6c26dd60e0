package apimanager;

import availability.ConnectionStatus;

// A connection failure of the client with clientId, waiting to be resolved.
public class FailedConnection {
    public final ConnectionStatus connectionStatus;
    public final int clientId;

    public FailedConnection(ConnectionStatus connectionStatus, int clientId) {
        this.connectionStatus = connectionStatus;
        this.clientId = clientId;
    }
}
