package concurrent;

import app.concurrent.ObservableFuture;

// Completes the future it was handed out with; the first outcome wins.
public class Completer<T> {
    public final ObservableFuture<T> future = new ObservableFuture<>();

    public boolean set(T value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }

    public boolean setCancelled() {
        return future.cancel(false);
    }
}
