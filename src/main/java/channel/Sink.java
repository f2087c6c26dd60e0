package channel;

// Gets the data sent to it.
public interface Sink {
    void send(Object data);
}
