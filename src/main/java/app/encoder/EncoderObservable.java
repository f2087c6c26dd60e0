package app.encoder;

import app.observe.StateObserver;
import app.runtime.MultiTaskRunnable;
import app.status.StateValue;

import core.Listener;

import java.util.Map;
import java.util.concurrent.Executor;

// Holds a state value and the observers told of it, each on its own executor: the listener map
// under the name its dispatchers use.
public class EncoderObservable extends encoder.ListenerMap {
    public final Map<Listener, Executor> observers = listeners;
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
