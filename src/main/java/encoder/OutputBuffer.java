package encoder;

// An output buffer the encoder has handed out.
public class OutputBuffer {
}
