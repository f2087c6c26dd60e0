package app.futures;

// The completer that a FutureResolver is given; the same completer as concurrent.Completer.
public class FutureCompleter extends concurrent.Completer<Object> {
}
