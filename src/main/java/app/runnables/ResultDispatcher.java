package app.runnables;

// Receives the results that TaskRunnable kind 8 hands on.
public class ResultDispatcher {
}
