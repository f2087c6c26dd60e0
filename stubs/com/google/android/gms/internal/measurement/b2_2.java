// Stand-in for a play-services holder of two values: a live-data observable, an audio source
// callback (consumer in U, recorder in V), a messenger over a binder, or an update callback.
package com.google.android.gms.internal.measurement;

import android.app.Dialog;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

public class b2_2 {
    public Object U;
    public Object V;

    public b2_2(Object u, Object v) {
        U = u;
        V = v;
    }

    /** Wraps a binder that must be a messenger; U holds the messenger. */
    public b2_2(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        if (!"android.os.IMessenger".equals(descriptor)) {
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        U = new Messenger(binder);
    }

    /** The update finished: the dialog held in V is dismissed. */
    public void C() {
        if (V instanceof Dialog && ((Dialog) V).isShowing()) {
            ((Dialog) V).dismiss();
        }
    }
}
