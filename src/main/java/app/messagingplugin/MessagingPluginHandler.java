package app.messagingplugin;

// The Firebase messaging plugin.
public class MessagingPluginHandler {
}
