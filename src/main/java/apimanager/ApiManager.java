package apimanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import availability.ConnectionStatus;
import client.ApiClient;
import connection.SignInConnection;

// Holds the handler of each API client.
public class ApiManager {
    public final Map<ApiKey, ClientHandler> handlers = new ConcurrentHashMap<>();
    private int nextClientId;

    // A client's connection starts with its handler, kept under key with the next client id.
    public synchronized SignInConnection connect(ApiKey key, ApiClient client) {
        handlers.put(key, new ClientHandler(nextClientId++, client));
        return new SignInConnection(this, key, client);
    }

    // A failure left unresolved fails the client with that id.
    public void reportFailure(ConnectionStatus status, int clientId) {
        for (ClientHandler handler : handlers.values()) {
            if (handler.clientId == clientId) {
                handler.onConnectionFailed(status, null);
            }
        }
    }
}
