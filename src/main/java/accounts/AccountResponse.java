package accounts;

import android.os.IBinder;

import availability.ConnectionStatus;

// The resolved account of a sign-in: its status and the binder of its accessor.
public class AccountResponse {
    public final ConnectionStatus connectionStatus;
    public final IBinder accessorBinder;

    public AccountResponse(ConnectionStatus connectionStatus, IBinder accessorBinder) {
        this.connectionStatus = connectionStatus;
        this.accessorBinder = accessorBinder;
    }
}
