package queue;

import java.util.ArrayDeque;

// Work waiting to run; drain() runs it in order (TaskRunnable kind 4).
public class WorkQueue {
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    public void drain() {
        Runnable work;
        while ((work = pending.poll()) != null) {
            work.run();
        }
    }
}
