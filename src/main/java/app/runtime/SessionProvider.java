package app.runtime;

// The session provider a camera holder is built with.
public interface SessionProvider {
}
