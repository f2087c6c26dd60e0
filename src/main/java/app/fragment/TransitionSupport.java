package app.fragment;

// The available transition backends.
public final class TransitionSupport {
    public static final TransitionBackend PLATFORM = new TransitionBackend();
}
