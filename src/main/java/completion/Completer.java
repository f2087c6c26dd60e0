package completion;

// The completer of a CompleterFuture or request: a concurrent.Completer under the names they call.
public class Completer extends concurrent.Completer<Object> {
    public boolean complete(Object value) {
        return set(value);
    }

    public boolean fail(Throwable cause) {
        return setException(cause);
    }
}
