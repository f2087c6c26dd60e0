package app.status;

// The current state value of an observable; the same object as state.Result.
public class StateValue extends state.Result {
    public StateValue(Object value) {
        super(value);
    }
}
