package app.storage;

// A store whose old events can be cleaned up.
public interface EventStoreCleanup {
}
