package app.encoder;

import app.cameraimpl.ValueObserver;
import app.observe.StateObserver;
import app.runtime.MultiTaskRunnable;
import app.status.StateValue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

// Holds a state value and the observers told of it, each on its own executor.
public class EncoderObservable {
    public final Map<ValueObserver, Executor> observers = new HashMap<>();
    public StateValue currentValue;
    // Observers are added on this executor.
    private final Executor executor;

    public EncoderObservable(Executor executor, StateValue currentValue) {
        this.executor = executor;
        this.currentValue = currentValue;
    }

    public void addObserver(StateObserver observer, Executor observerExecutor) {
        executor.execute(new MultiTaskRunnable(this, observer, observerExecutor, 12));
    }
}
