package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import audiosettings.AudioSettingsBuilder.Settings;

import com.google.android.gms.internal.measurement.ValuePair;

import encoder.BufferProvider;

import java.util.concurrent.Executor;

// Sends captured audio to a buffer provider. States are ints: 1 CONFIGURED, 2 STARTED, 3 RELEASED.
public class AudioSource {
    // The microphone stream, over an AudioRecord.
    public static class AudioStream {
        public final AudioRecord record;

        AudioStream(Settings settings) {
            int channels = settings.channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
            record = new AudioRecord(settings.audioSource, settings.sampleRate, channels, settings.audioFormat,
                    AudioRecord.getMinBufferSize(settings.sampleRate, channels, settings.audioFormat));
        }

        public void release() {
            record.release();
        }
    }

    // The stream of silence used in place of the microphone while the source is muted.
    public static class SilentStream {
        public boolean released;

        public void release() {
            released = true;
        }
    }

    public final Executor executor;
    public final AudioStream audioStream;
    public final SilentStream silentStream = new SilentStream();
    public int state = 1;
    public BufferProvider bufferProvider;
    public boolean sending;
    public double amplitude;
    public Executor callbackExecutor;
    // first takes the errors after start, second is the recorder that gets the amplitude.
    public ValuePair callback;

    public AudioSource(Executor executor, Settings settings) {
        this.executor = executor;
        audioStream = new AudioStream(settings);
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
