package listenable;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

// A task whose result is read as a future.
public class ListenableTask<V> extends FutureTask<V> {
    public ListenableTask(Callable<V> callable) {
        super(callable);
    }
}
