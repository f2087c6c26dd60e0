package channelapi;

import channel.ChannelResult;

// The same reply as ChannelResult, under the name its holders use.
public interface ResultSink extends ChannelResult {
}
