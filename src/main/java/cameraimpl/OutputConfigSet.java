/*
 * Immutable holder for one quality's encoder profiles: a default duration, a file format and
 * untyped lists of audio and video profiles, each returned as passed in.
 */
package cameraimpl;

import java.util.List;

// The encoder profiles of one quality.
public class OutputConfigSet {
    private final int defaultDuration;
    private final int fileFormat;
    private final List audioProfiles;
    private final List videoProfiles;

    public OutputConfigSet(int defaultDuration, int fileFormat, List audioProfiles, List videoProfiles) {
        this.defaultDuration = defaultDuration;
        this.fileFormat = fileFormat;
        this.audioProfiles = audioProfiles;
        this.videoProfiles = videoProfiles;
    }

    public int getDefaultDuration() {
        return defaultDuration;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    /**
     * Returns the list itself rather than a copy, so a change a caller makes shows through to
     * every other reader.
     */
    public List getAudioProfiles() {
        return audioProfiles;
    }

    public List getVideoProfiles() {
        return videoProfiles;
    }
}
