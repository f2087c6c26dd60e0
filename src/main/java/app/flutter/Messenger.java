package app.flutter;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

// Sends binary messages to the Flutter side on named channels.
public interface Messenger {
    // The reply, when given, receives the answer (null when nobody answers).
    void send(String channel, ByteBuffer message, Consumer<ByteBuffer> reply);
}
