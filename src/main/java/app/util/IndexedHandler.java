package app.util;

// Receives the outcome of a call to the Flutter side; kind 26 keeps the last one.
public class IndexedHandler {
    public Object result;

    public IndexedHandler(int kind) {
    }

    public void handle(Object outcome) {
        result = outcome;
    }
}
