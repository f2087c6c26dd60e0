package completion;

// The completer of a CompleterFuture: a concurrent.Completer under the names its callers use.
public class Completer extends concurrent.Completer<Object> {
    public boolean complete(Object value) {
        return set(value);
    }

    public boolean fail(Throwable cause) {
        return setException(cause);
    }
}
