package app.audio;

import java.util.concurrent.Executor;

// The audio source under the name its dispatchers use.
public class AudioRecorderSource extends audio.AudioSource {
    public AudioRecorderSource(Executor executor, Stream audioStream, Stream silentStream) {
        super(executor, audioStream, silentStream);
    }
}
