package result;

// Receives data; every receiver is a sink.
public interface Receiver extends channel.Sink {
}
