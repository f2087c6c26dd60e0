package app.runtime;

// Gives the sessions a camera holder works with.
public interface SessionProvider {
}
