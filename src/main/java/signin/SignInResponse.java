package signin;

import accounts.AccountResponse;
import availability.ConnectionStatus;

// The answer of the sign-in client: its status and, on success, the resolved account.
public class SignInResponse {
    public final ConnectionStatus connectionStatus;
    public final AccountResponse accountResponse;

    public SignInResponse(ConnectionStatus connectionStatus, AccountResponse accountResponse) {
        this.connectionStatus = connectionStatus;
        this.accountResponse = accountResponse;
    }
}
