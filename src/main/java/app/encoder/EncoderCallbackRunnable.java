package app.encoder;

import encoder.EncoderCallback;

// Tells an encoder callback of an event; kind 0: the encoder stopped.
public class EncoderCallbackRunnable implements Runnable {
    public final EncoderCallback callback;
    public final int kind;

    public EncoderCallbackRunnable(EncoderCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                callback.onEncodeStop();
                break;
        }
    }
}
