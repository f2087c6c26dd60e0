package app.sync;

// Work that returns a value.
public interface GuardedWork {
    Object execute();
}
