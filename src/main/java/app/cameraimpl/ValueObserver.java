package app.cameraimpl;

// An observer of state values; the same object as core.Listener.
public interface ValueObserver extends core.Listener {
}
