package state;

// A value handed to listeners.
public class Result {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }
}
