/*
 * Wraps a LoadCallback so that whichever outcome arrives is passed on, and the thread pool the
 * load ran on is shut down afterwards.
 */
package app.emoji;

import app.support.LoadCallback;

import java.util.concurrent.ThreadPoolExecutor;

// Passes the load outcome on, then shuts down the executor the load ran on.
public class LoaderCallback implements LoadCallback {
    public final LoadCallback callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallback(LoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(byte[] font) {
        // The finally shuts the pool down even when the wrapped callback throws; shutdown lets
        // queued tasks finish but accepts no new ones.
        try {
            callback.onLoaded(font);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
