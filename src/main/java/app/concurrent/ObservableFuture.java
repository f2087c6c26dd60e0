package app.concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

// A future whose completion can be observed through listeners run on an executor.
public class ObservableFuture<T> extends CompletableFuture<T> {
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
