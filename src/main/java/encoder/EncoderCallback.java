package encoder;

import app.sync.GuardedWork;

// Told what the encoder produces; onOutputConfig's execute() returns the output MediaFormat.
public interface EncoderCallback {
    void onEncodeStop();

    void onEncodeError(int code, String message, Throwable cause);

    void onEncodedData(EncodedData data);

    void onOutputConfig(GuardedWork config);
}
