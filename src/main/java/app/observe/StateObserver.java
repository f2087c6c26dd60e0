package app.observe;

import app.cameraimpl.ValueObserver;

// An observer added to an observable; the same object as ValueObserver.
public interface StateObserver extends ValueObserver {
}
