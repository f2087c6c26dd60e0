package accounts;

import android.os.IInterface;

// Hands the signed-in account to a remote service client.
public interface AccountAccessor extends IInterface {
}
