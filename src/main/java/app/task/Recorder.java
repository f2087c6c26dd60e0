package app.task;

import android.view.Surface;

import encoder.Encoder;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

// Records video and audio into recordings, on its own executor.
public class Recorder {
    public final Executor executor;
    public VideoSourceState videoSourceState = VideoSourceState.INACTIVE;
    public Surface activeSurface;
    public Encoder videoEncoder;
    // Set when the video must be reset before the next recording starts.
    public boolean needsResetBeforeNextStart;
    public RecordingSession inProgressRecording;
    // Stops the recording if the source stays non-streaming too long.
    public Future<?> nonStreamingTimeout;
    public double audioAmplitude;

    public Recorder(Executor executor) {
        this.executor = executor;
    }

    public static void signalSourceStopped(Encoder encoder) {
        encoder.signalSourceStopped();
    }

    // Drops the video encoder (keepEncoder only resets it); no reset is pending afterwards.
    public void resetVideo(boolean keepEncoder) {
        if (videoEncoder != null) {
            if (keepEncoder) {
                videoEncoder.reset();
            } else {
                videoEncoder.release();
                videoEncoder = null;
            }
        }
        needsResetBeforeNextStart = false;
    }

    // Ends the recording and tells its listener the error.
    public void onRecordingError(RecordingSession recording, int error, Throwable cause) {
        if (recording == inProgressRecording) {
            inProgressRecording = null;
        }
        recording.listenerExecutor.execute(new TaskRunnable(recording, 2, new SessionEvent(error, cause)));
    }
}
