package app.camera;

// Compatibility information handed to a CompatConsumer.
public class CompatInfo {
}
