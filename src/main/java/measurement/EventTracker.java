package measurement;

// Tracks engagement: when tracking started, 0 after a reset.
public class EventTracker extends CoreComponent {
    public long startTime;

    public EventTracker(MeasurementCore core) {
        super(core);
    }

    public void start() {
        startTime = clock().currentTimeMillis();
    }

    public void reset() {
        startTime = 0L;
    }
}
