package app.rpc;

// The messaging RPC whose task results a continuation reads.
public class MessagingRpc {
}
