/*
 * Immutable holder of one screen's id, name and class, all set once in the constructor.
 */
package measurement;

// The screen on show.
public class ScreenInfo {
    public final long screenId;
    public final String screenName;
    public final String screenClass;

    public ScreenInfo(long screenId, String screenName, String screenClass) {
        this.screenId = screenId;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }
}
