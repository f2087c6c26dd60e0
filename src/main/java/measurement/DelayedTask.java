package measurement;

// Work run later on the worker; scheduledTime is 0 when nothing is pending.
public abstract class DelayedTask {
    public volatile long scheduledTime;

    public abstract void execute();
}
