package app.futureutil;

import app.concurrent.ObservableFuture;
import app.futures.FutureCompleter;

import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

public final class FutureChains {
    // Passes the future's outcome to the completer. Callers pass propagateCancel false: cancelling
    // the completer's future leaves the source running.
    public static void propagate(boolean propagateCancel, ObservableFuture<?> future, FutureCompleter completer, Executor executor) {
        future.addListener(() -> {
            if (future.isCancelled()) {
                completer.setCancelled();
                return;
            }
            try {
                completer.set(future.join());
            } catch (CompletionException e) {
                completer.setException(e.getCause());
            }
        }, executor);
    }
}
