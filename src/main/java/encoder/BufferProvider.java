package encoder;

// Provides the buffers an audio source writes into.
public interface BufferProvider {
}
