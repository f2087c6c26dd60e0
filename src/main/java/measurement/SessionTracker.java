package measurement;

import session.SessionProvider;

// The session component in use, with the tracker of activity in the session.
public class SessionTracker extends SessionProvider {
    public final EventTracker activityTracker;

    public SessionTracker(MeasurementCore core) {
        super(core);
        activityTracker = new EventTracker(core);
        activityTracker.initialize();
    }
}
