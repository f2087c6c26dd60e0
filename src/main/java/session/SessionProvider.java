package session;

import measurement.CoreComponent;
import measurement.MeasurementCore;

// The component that answers for the current session (measurement.SessionTracker in use).
public class SessionProvider extends CoreComponent {
    public SessionProvider(MeasurementCore core) {
        super(core);
    }
}
