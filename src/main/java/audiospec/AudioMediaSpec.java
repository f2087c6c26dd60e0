package audiospec;

// The audio a recording asks for; -1 leaves a value to the resolver.
public class AudioMediaSpec {
    public int source = -1;
    public int format = -1;
    public int channelCount = -1;
    public int sampleRate = -1;
}
