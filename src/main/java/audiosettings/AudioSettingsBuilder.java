/*
 * Callers set the four public fields and then call build, which copies them into an immutable
 * Settings; AudioSource.AudioStream reads those values to open its AudioRecord.
 */
package audiosettings;

// Builds the audio settings a recording uses.
public class AudioSettingsBuilder {
    public int audioSource;
    public int sampleRate;
    public int channelCount;
    public int audioFormat;

    public Settings build() {
        return new Settings(this);
    }

    public static final class Settings {
        public final int audioSource;
        public final int sampleRate;
        public final int channelCount;
        public final int audioFormat;

        /**
         * The values are copied when build runs, so later changes to the builder leave an already
         * built Settings unchanged.
         */
        Settings(AudioSettingsBuilder builder) {
            audioSource = builder.audioSource;
            sampleRate = builder.sampleRate;
            channelCount = builder.channelCount;
            audioFormat = builder.audioFormat;
        }
    }
}
