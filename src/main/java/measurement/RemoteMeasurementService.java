package measurement;

import android.os.Bundle;
import android.os.RemoteException;

// The calls the measurement service takes (ServiceBinder is the app's own, local one).
public interface RemoteMeasurementService {
    void setCurrentScreen(long screenId, String screenName, String screenClass, String packageName) throws RemoteException;

    String getAppInstanceId(AppData app) throws RemoteException;

    void setDefaultEventParameters(Bundle params, AppData app) throws RemoteException;

    void setDmaConsent(AppData app) throws RemoteException;

    void uploadTriggers(AppData app) throws RemoteException;
}
