package client;

import java.util.Set;

import accounts.AccountAccessor;

// A client of a remote service, connected through the services broker.
public interface ApiClient {
    boolean requiresSignIn();

    Set getScopes();

    // Asks the broker for the remote service, as the account (null when none) with these scopes.
    void getRemoteService(AccountAccessor accessor, Set scopes);

    void disconnect(String reason);

    void disconnect();
}
