package app.storage;

// A store that the client metrics are read from.
public interface MetricsSource {
}
