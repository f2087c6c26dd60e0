package app.processing;

// A surface processing node; closed once released.
public class ProcessingNode {
    public boolean closed;
}
