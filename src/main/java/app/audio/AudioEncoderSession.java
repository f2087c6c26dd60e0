package app.audio;

import app.encoder.EncoderObservable;

// An audio encoding session whose state can be observed.
public class AudioEncoderSession {
    public final EncoderObservable observable;

    public AudioEncoderSession(EncoderObservable observable) {
        this.observable = observable;
    }
}
