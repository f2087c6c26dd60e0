package app.fragment;

// A transition framework.
public class TransitionBackend {
}
