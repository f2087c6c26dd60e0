package app.support;

import java.util.concurrent.Future;

// Blocks until a future is done.
public final class Awaiter {
    public static Object await(Future<?> future) throws Exception {
        return future.get();
    }
}
