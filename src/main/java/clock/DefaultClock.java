/*
 * Shared instance that returns the wall-clock time in milliseconds since the epoch.
 */
package clock;

// The wall clock.
public final class DefaultClock {
    public static final DefaultClock INSTANCE = new DefaultClock();

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
