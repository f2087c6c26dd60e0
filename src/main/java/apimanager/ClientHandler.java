package apimanager;

import availability.ConnectionStatus;

// Runs the connection of one API client for ApiManager.
public interface ClientHandler {
    int clientId();

    void onConnectionFailed(ConnectionStatus status, Exception cause);
}
