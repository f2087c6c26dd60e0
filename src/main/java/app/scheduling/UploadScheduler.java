package app.scheduling;

import app.storage.EventStore;

// Schedules uploads of the events in a store.
public final class UploadScheduler {
    public final EventStore eventStore;

    public UploadScheduler(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
