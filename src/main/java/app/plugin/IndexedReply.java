package app.plugin;

import app.util.IndexedHandler;

import java.util.List;

// The reply to a message sent to the Flutter side; kind 25 reports the outcome to its handler.
public class IndexedReply {
    public final IndexedHandler handler;

    public IndexedReply(int kind, IndexedHandler handler) {
        this.handler = handler;
    }

    // No answer means the channel was not reached; a list of more than one value is an error
    // (code, message, details).
    public void reply(Object answer) {
        List list = (List) answer;
        if (list == null) {
            handler.handle(new IllegalStateException("Unable to establish connection on channel."));
        } else if (list.size() > 1) {
            handler.handle(new IllegalStateException(list.get(0) + ": " + list.get(1)));
        } else {
            handler.handle(list.isEmpty() ? null : list.get(0));
        }
    }
}
