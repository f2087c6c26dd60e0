/*
 * Six LogChannel instances that share the "FA" tag and differ only in priority; notice uses WARN
 * just as warn does, so both print at the same level.
 */
package measurement;

import android.util.Log;

// The measurement log, one channel per level.
public class MeasurementLogger {
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel warn = new LogChannel(Log.WARN);
    public final LogChannel notice = new LogChannel(Log.WARN);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);
}
