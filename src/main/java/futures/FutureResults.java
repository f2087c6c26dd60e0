package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import checks.Checks;

public final class FutureResults {
    // The value of a future that must already be done.
    public static Object awaitDone(Future future) throws ExecutionException {
        Checks.checkState("Future was expected to be done: " + future, future.isDone());
        return awaitUninterruptibly(future);
    }

    // Waits through interrupts, then restores the interrupt flag.
    public static Object awaitUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
