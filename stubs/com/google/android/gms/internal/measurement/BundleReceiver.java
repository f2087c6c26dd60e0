// Stand-in for the receiver of a bundle result sent back to a caller.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface BundleReceiver {
    void send(Bundle result) throws RemoteException;
}
