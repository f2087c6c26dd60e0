package app.support;

// Told when the emoji font has loaded or failed to.
public interface LoadCallback {
    void onLoaded(byte[] font);

    void onFailed(Throwable error);
}
