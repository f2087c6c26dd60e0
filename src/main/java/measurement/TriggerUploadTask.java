package measurement;

// Asks the service, from the worker, to upload the app's trigger uris (kind 0, the only one).
public class TriggerUploadTask implements Runnable {
    final AnalyticsEngine engine;

    public TriggerUploadTask(AnalyticsEngine engine, int kind) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.scheduler().post(() -> {
            ServiceClient client = engine.getServiceClient();
            client.runOnService(new ServiceCallTask(client, 2));
        });
    }
}
