package app.encoder;

// Encoder input fed through the codec's input surface.
public class SurfaceInput {
}
