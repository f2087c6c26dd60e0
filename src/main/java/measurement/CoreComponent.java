package measurement;

// A component of the measurement core: registered on creation, counted when initialized.
public class CoreComponent extends ScionComponent {
    public CoreComponent(MeasurementCore core) {
        super(core);
        core.expectedComponents++;
    }

    @Override
    void counted() {
        mc().initializedComponents.incrementAndGet();
    }

    public AppMetadata getAppMetadata() {
        return mc().getAppMetadata();
    }

    public ServiceClient getServiceClient() {
        return mc().getServiceClient();
    }
}
