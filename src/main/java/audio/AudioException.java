package audio;

// A failure of the audio source.
public class AudioException extends Exception {
}
