// Stand-in for a play-services holder of two values: a live-data observable, an audio source
// callback (error consumer first, recorder second), a messenger over a binder, or an update callback.
package com.google.android.gms.internal.measurement;

import android.app.Dialog;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

public class ValuePair {
    public Object first;
    public Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** Wraps a binder that must be a messenger; first holds the messenger. */
    public ValuePair(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        if (!"android.os.IMessenger".equals(descriptor)) {
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        first = new Messenger(binder);
    }

    /** The update finished: the dialog held in second is dismissed. */
    public void onUpdateFinished() {
        if (second instanceof Dialog && ((Dialog) second).isShowing()) {
            ((Dialog) second).dismiss();
        }
    }
}
