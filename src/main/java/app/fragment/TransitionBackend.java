package app.fragment;

// Runs transitions with one transition framework.
public class TransitionBackend {
}
