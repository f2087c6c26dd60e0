package measurement;

// The on-device store of measurement data not yet sent.
public class LocalStore extends CoreComponent {
    public LocalStore(MeasurementCore core) {
        super(core);
    }

    public void resetData() {
        checkOnWorker();
        context().deleteDatabase("google_app_measurement_local.db");
    }
}
