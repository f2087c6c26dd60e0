package measurement;

// Work posted for TCF changes; kind 1 refreshes the stored TCF values.
public class TcfRunnable implements Runnable {
    final AnalyticsEngine engine;
    final MeasurementCore core;
    final int kind;

    public TcfRunnable(AnalyticsEngine engine, MeasurementCore core, int kind) {
        this.engine = engine;
        this.core = core;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && core.initialized) {
            engine.updateTcf();
        }
    }
}
