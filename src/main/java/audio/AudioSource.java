package audio;

import com.google.android.gms.internal.measurement.b2_2;

import encoder.BufferProvider;

import java.util.concurrent.Executor;

// Sends captured audio to a buffer provider. States are ints: 1 CONFIGURED, 2 STARTED, 3 RELEASED.
public class AudioSource {
    // An audio stream the source reads from.
    public interface Stream {
        void release();
    }

    public final Executor executor;
    public final Stream audioStream;
    // Read instead of audioStream while the source is muted.
    public final Stream silentStream;
    public int state = 1;
    public BufferProvider bufferProvider;
    public boolean sending;
    public double amplitude;
    public Executor callbackExecutor;
    // U takes the errors after start, V is the recorder that gets the amplitude.
    public b2_2 callback;

    public AudioSource(Executor executor, Stream audioStream, Stream silentStream) {
        this.executor = executor;
        this.audioStream = audioStream;
        this.silentStream = silentStream;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void resetBufferProvider(BufferProvider provider) {
        bufferProvider = provider;
    }

    public void stopSending() {
        sending = false;
    }
}
