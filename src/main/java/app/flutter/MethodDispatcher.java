package app.flutter;

import app.messaging.CompositeHelper;
import app.plugin.IndexedReply;

import java.util.Arrays;

// A method channel: a call is sent as the list [method, arguments].
public class MethodDispatcher extends CompositeHelper {
    public MethodDispatcher(Messenger messenger, String name) {
        super(messenger, name, new StandardCodec(), null);
    }

    public void invoke(String method, Object arguments, IndexedReply reply) {
        send(Arrays.asList(method, arguments), reply);
    }
}
