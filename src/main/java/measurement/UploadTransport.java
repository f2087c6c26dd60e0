package measurement;

// Carries out an upload pass: the work queued on the manager.
public class UploadTransport implements Runnable {
    final UploadManager manager;

    public UploadTransport(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.processQueue();
    }
}
