package encoder;

import app.task.Recorder;
import app.task.VideoSourceState;

// The state of the video stream feeding a recorder.
public class StreamInfo {
    public final Recorder recorder;
    public final VideoSourceState sourceState;

    public StreamInfo(Recorder recorder, VideoSourceState sourceState) {
        this.recorder = recorder;
        this.sourceState = sourceState;
    }
}
