package app.futureutil;

import app.concurrent.ObservableFuture;
import app.futures.FutureCompleter;

import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

public final class FutureChains {
    // Passes the future's outcome to the completer; cancelling the completer's future cancels the
    // source only when propagateCancel is true.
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
        if (propagateCancel) {
            completer.future.addListener(() -> {
                if (completer.future.isCancelled()) {
                    future.cancel(false);
                }
            }, executor);
        }
    }
}
