package app.messaging;

import app.flutter.Messenger;
import app.flutter.StandardCodec;
import app.plugin.IndexedReply;
import app.plugin.InstanceRegistry;
import app.processing.SurfaceOutputSpec;

import java.util.Map;

// A helper of several roles: a message channel on a messenger, the camera provider host API
// (messenger and instance registry) and the dispatcher of output entries.
public class CompositeHelper {
    public Messenger messenger;
    public InstanceRegistry registry;
    public String channelName;
    public StandardCodec codec;

    public CompositeHelper(int kind) {
    }

    // A message channel; the task queue is not used.
    public CompositeHelper(Messenger messenger, String channelName, StandardCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.channelName = channelName;
        this.codec = codec;
    }

    // Hands the entry to the output spec.
    public void dispatchEntry(SurfaceOutputSpec spec, Map.Entry entry) {
        spec.outputs.put(entry.getKey(), entry.getValue());
    }

    // Encodes the message and sends it; the decoded answer goes to the reply, if any.
    public void send(Object message, IndexedReply reply) {
        messenger.send(channelName, codec.encode(message), reply == null ? null : answer -> reply.reply(codec.decode(answer)));
    }
}
