package measurement;

// Stand-in for the service side's binder: calls that reach the service go to its upload manager.
public class ServiceBinder {
    public final UploadManager uploadManager;

    public ServiceBinder(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }
}
