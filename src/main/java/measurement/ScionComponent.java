package measurement;

import android.content.Context;

import checks.Checks;
import clock.DefaultClock;

// A part of the measurement core: reaches the core's shared services and is initialized once.
public class ScionComponent {
    public final Object core;
    public boolean initialized;

    public ScionComponent(Object core) {
        this.core = core;
    }

    MeasurementCore mc() {
        return (MeasurementCore) core;
    }

    public void onInitialize() {
    }

    // Counts a finished initialize with the owner (see CoreComponent, UploadComponent).
    void counted() {
    }

    public void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        counted();
        initialized = true;
    }

    // Work is handed to a component only once its core has started.
    public void verify() {
        Checks.state("Measurement core not initialized", mc().initialized);
    }

    public void checkInitialized() {
        Checks.state("Not initialized", initialized);
    }

    public void checkOnWorker() {
        scheduler().checkOnWorker();
    }

    public Scheduler scheduler() {
        return mc().scheduler;
    }

    public MeasurementLogger logger() {
        return mc().logger;
    }

    public PersistedConfig persisted() {
        return mc().persisted;
    }

    public MeasurementUtils utils() {
        return mc().utils;
    }

    public Context context() {
        return mc().context;
    }

    public DefaultClock clock() {
        return DefaultClock.INSTANCE;
    }
}
