package cameraimpl;

// The audio part of an encoder profile.
public class AudioProfileInfo {
    public int channels;
    public int sampleRate;

    public AudioProfileInfo(int channels, int sampleRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }
}
