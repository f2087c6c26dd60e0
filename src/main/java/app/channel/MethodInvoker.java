package app.channel;

import app.flutter.MethodDispatcher;

// Invokes methods on the Flutter side over its channel, when one is attached.
public class MethodInvoker {
    public MethodDispatcher channel;
}
