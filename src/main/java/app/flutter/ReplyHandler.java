package app.flutter;

// Receives the reply to a channel message.
public interface ReplyHandler {
    void reply(Object message);
}
