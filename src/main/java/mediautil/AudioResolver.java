package mediautil;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import audiodefaults.AudioDefaults;
import audiospec.AudioMediaSpec;

// Resolves audio settings from a media spec, where -1 means "not set".
public final class AudioResolver {
    public static int resolveAudioSource(AudioMediaSpec spec) {
        return spec.source == -1 ? MediaRecorder.AudioSource.CAMCORDER : spec.source;
    }

    public static int resolveAudioFormat(AudioMediaSpec spec) {
        return spec.format == -1 ? AudioFormat.ENCODING_PCM_16BIT : spec.format;
    }

    // The spec's rate, else the profile's; if AudioRecord can't take it with these channels and
    // format, the nearest default rate that it can.
    public static int resolveSampleRate(int specRate, int channelCount, int audioFormat, int profileRate) {
        int rate = specRate == -1 ? profileRate : specRate;
        if (isSupported(rate, channelCount, audioFormat)) {
            return rate;
        }
        int nearest = rate;
        for (int other : AudioDefaults.SUPPORTED) {
            if (isSupported(other, channelCount, audioFormat) && (nearest == rate || Math.abs(other - rate) < Math.abs(nearest - rate))) {
                nearest = other;
            }
        }
        return nearest;
    }

    private static boolean isSupported(int rate, int channelCount, int audioFormat) {
        int channels = channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        return rate > 0 && AudioRecord.getMinBufferSize(rate, channels, audioFormat) > 0;
    }
}
