package apimanager;

import java.util.Set;

import client.ApiClient;
import connection.SignInConnection;

// Signs in for a connection with its own sign-in client (TaskRunnable kind 9).
public class SignInCoordinator {
    public final SignInConnection connection;
    public final ApiClient signInClient;
    public final Set scopes;

    public SignInCoordinator(SignInConnection connection, ApiClient signInClient, Set scopes) {
        this.connection = connection;
        this.signInClient = signInClient;
        this.scopes = scopes;
    }
}
