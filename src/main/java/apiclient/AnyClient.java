package apiclient;

// A client connected to a remote service.
public class AnyClient {
    private final Object service;

    public AnyClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
