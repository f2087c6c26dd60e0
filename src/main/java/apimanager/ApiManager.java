package apimanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import availability.ConnectionStatus;

// Holds the handler of each API client.
public class ApiManager {
    public final Map<ApiKey, ClientHandler> handlers = new ConcurrentHashMap<>();

    // A failure left unresolved fails the client with that id.
    public void reportFailure(ConnectionStatus status, int clientId) {
        for (ClientHandler handler : handlers.values()) {
            if (handler.clientId() == clientId) {
                handler.onConnectionFailed(status, null);
            }
        }
    }
}
