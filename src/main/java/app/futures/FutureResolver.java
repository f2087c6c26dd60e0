package app.futures;

// Attaches the completer of a new future and returns a label for it.
public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer);
}
