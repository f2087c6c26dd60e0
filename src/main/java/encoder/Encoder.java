package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.encoder.SurfaceInput;

import concurrent.Completer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

// Drives a MediaCodec encoder. States are ints: 1 CONFIGURED, 2 STARTED, 3 PAUSED, 4 STOPPING,
// 5 PENDING_START, 6 PENDING_START_PAUSED, 7 PENDING_RELEASE, 8 ERROR, 9 RELEASED.
public class Encoder {
    public final String tag;
    public final Object lock = new Object();
    public final MediaCodec codec;
    private final MediaFormat format;
    // A SurfaceInput for video, else the BufferInput an audio source writes into.
    public final Object input;
    public boolean flushDisabled;
    public boolean flushed;
    public int state = 1;
    // Guarded by lock.
    public EncoderCallback callback;
    public Executor callbackExecutor;
    // Completers of buffers not yet handed out, and output buffers handed out and not yet closed.
    public final Set<Completer<?>> completers = new HashSet<>();
    public final Set<OutputBuffer> buffers = new HashSet<>();

    // The input that queues buffers to the codec.
    public static class BufferInput implements BufferProvider {
    }

    public Encoder(String tag, MediaCodec codec, MediaFormat format) {
        this.tag = tag;
        this.codec = codec;
        this.format = format;
        input = format.getString(MediaFormat.KEY_MIME).startsWith("video/") ? new SurfaceInput() : new BufferInput();
        configure();
    }

    private void configure() {
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void start() {
        codec.start();
        flushed = false;
        setState(2);
    }

    public void pause() {
        setState(3);
    }

    // Brings the codec back to its configured state.
    public void reset() {
        codec.reset();
        configure();
    }

    public void release() {
        codec.release();
        setState(9);
    }

    // The source stopped feeding: a surface input ends the codec's input stream.
    public void signalSourceStopped() {
        codec.signalEndOfInputStream();
    }

    // Moves to ERROR and tells the callback on its executor.
    public void handleError(int code, String message, Throwable cause) {
        EncoderCallback callback;
        Executor executor;
        synchronized (lock) {
            callback = this.callback;
            executor = callbackExecutor;
        }
        setState(8);
        executor.execute(() -> callback.onEncodeError(code, message, cause));
    }
}
