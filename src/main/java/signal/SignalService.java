package signal;

import android.os.IBinder;

import binder.BinderProxy;

// The signal service behind its binder.
public class SignalService extends BinderProxy {
    public SignalService(IBinder remote) {
        super(remote, "signal.ISignalService");
    }
}
