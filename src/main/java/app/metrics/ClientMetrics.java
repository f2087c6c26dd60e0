package app.metrics;

import java.util.Map;

// Counts of dropped events: log source -> (reason -> count).
public final class ClientMetrics {
    public final Map<String, Map<Integer, Long>> droppedEvents;

    public ClientMetrics(Map<String, Map<Integer, Long>> droppedEvents) {
        this.droppedEvents = droppedEvents;
    }
}
