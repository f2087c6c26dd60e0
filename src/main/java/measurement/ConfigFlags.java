package measurement;

// The flags measurement reads.
public final class ConfigFlags {
    public static final ConfigFlag triggerUrisEnabled = new ConfigFlag(true);
    // How long trigger uris are kept, in milliseconds (30 days); 0 keeps them.
    public static final ConfigFlag triggerUriRetention = new ConfigFlag(2592000000L);
}
