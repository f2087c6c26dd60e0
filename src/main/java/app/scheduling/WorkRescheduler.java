package app.scheduling;

import app.storage.EventStore;

// Schedules again the uploads of every target that still has stored events.
public final class WorkRescheduler {
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;

    public WorkRescheduler(EventStore eventStore, WorkScheduler workScheduler) {
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
