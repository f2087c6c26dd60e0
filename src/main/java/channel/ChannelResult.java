package channel;

// The reply to a channel call.
public interface ChannelResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
