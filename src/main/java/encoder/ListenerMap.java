package encoder;

import core.Listener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

// Listeners and the executor each is told on.
public class ListenerMap {
    public final Map<Listener, Executor> listeners = new HashMap<>();
}
