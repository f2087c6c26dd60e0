package signal;

import apiclient.AnyClient;

// The client of the signal service.
public class MessageSender extends AnyClient {
    public MessageSender(SignalService service) {
        super(service);
    }
}
