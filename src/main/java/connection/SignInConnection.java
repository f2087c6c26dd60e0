package connection;

import java.util.Set;

import accounts.AccountAccessor;
import apimanager.ApiKey;
import apimanager.ApiManager;
import apimanager.ClientHandler;
import availability.ConnectionStatus;
import client.ApiClient;

// The sign-in state of one client's connection: the remote service is requested once both
// signInReady and accountAccessor are set (TaskRunnable kinds 7 and 9).
public class SignInConnection {
    public final ApiManager manager;
    public final ApiKey apiKey;
    public final ApiClient client;
    public boolean signInReady;
    public AccountAccessor accountAccessor;
    public Set scopes;

    public SignInConnection(ApiManager manager, ApiKey apiKey, ApiClient client) {
        this.manager = manager;
        this.apiKey = apiKey;
        this.client = client;
    }

    public void onSignInFailed(ConnectionStatus status) {
        ClientHandler handler = manager.handlers.get(apiKey);
        if (handler != null) {
            handler.onConnectionFailed(status, null);
        }
    }
}
