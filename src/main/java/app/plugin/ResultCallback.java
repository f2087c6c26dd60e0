package app.plugin;

// Receives the outcome of a host call.
public interface ResultCallback {}
