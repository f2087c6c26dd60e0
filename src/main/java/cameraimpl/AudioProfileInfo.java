package cameraimpl;

// The audio part of an encoder profile.
public class AudioProfileInfo {
    public int channels;
    public int sampleRate;
}
