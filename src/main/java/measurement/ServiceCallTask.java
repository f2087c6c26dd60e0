package measurement;

import dispatch.ServiceTask;

// A service call that needs only the client (kinds as in ServiceTask).
public class ServiceCallTask extends ServiceTask {
    public ServiceCallTask(ServiceClient client, int kind) {
        super(client, null, null, kind);
    }
}
