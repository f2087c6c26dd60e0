package dispatch;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

import measurement.AppData;
import measurement.RemoteMeasurementService;
import measurement.ServiceClient;

// One call to the measurement service. Kind 0 fetches the app instance id into an AtomicReference,
// 1 sends the DMA consent, 2 asks for the trigger uris to be uploaded, 13 sends default event parameters.
public class ServiceTask implements Runnable {
    public final ServiceClient client;
    final Object first;
    final Object second;
    final int kind;

    public ServiceTask(ServiceClient client, Object first, Object second, int kind) {
        this.client = client;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The client runs it only while it holds the service.
        RemoteMeasurementService service = client.service;
        try {
            switch (kind) {
                case 0:
                    ((AtomicReference<String>) first).set(service.getAppInstanceId((AppData) second));
                    break;
                case 1:
                    service.setDmaConsent(client.buildAppData(false));
                    break;
                case 2:
                    service.uploadTriggers(client.buildAppData(false));
                    break;
                default:
                    service.setDefaultEventParameters((Bundle) second, (AppData) first);
            }
            client.recordServiceCall();
        } catch (RemoteException e) {
            client.logger().error.log(kind, e, "Service call failed");
        }
    }
}
