package apimanager;

import availability.ConnectionStatus;
import client.ApiClient;

// Runs the connection of one API client for ApiManager.
public class ClientHandler {
    public final int clientId;
    public final ApiClient client;
    // The failure that ended the connection, null while there is none.
    public ConnectionStatus failure;

    public ClientHandler(int clientId, ApiClient client) {
        this.clientId = clientId;
        this.client = client;
    }

    // A failed connection is kept as the client's failure and the client disconnected.
    public void onConnectionFailed(ConnectionStatus status, Exception cause) {
        failure = status;
        client.disconnect();
    }
}
