package app.audio;

import audiosettings.AudioSettingsBuilder.Settings;

import java.util.concurrent.Executor;

// The audio source under the name its dispatchers use.
public class AudioRecorderSource extends audio.AudioSource {
    public AudioRecorderSource(Executor executor, Settings settings) {
        super(executor, settings);
    }
}
