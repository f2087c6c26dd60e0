/*
 * A single daemon thread runs posted tasks in the order they were posted. The thread factory
 * records the thread it creates, so checkOnWorker can compare thread identity.
 */
package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import checks.Checks;

// Runs measurement work in order on one worker thread.
public class Scheduler {
    private volatile Thread worker;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Measurement Worker");
        thread.setDaemon(true);
        // The field is volatile, so other threads see this assignment.
        return worker = thread;
    });

    public void post(Runnable task) {
        executor.execute(task);
    }

    public void checkOnWorker() {
        Checks.state("Call expected from worker thread", Thread.currentThread() == worker);
    }
}
