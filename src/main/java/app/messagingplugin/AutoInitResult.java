package app.messagingplugin;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

// The auto-init flag as it stands after a change.
public class AutoInitResult extends HashMap<String, Object> {
    public AutoInitResult(MessagingPluginHandler handler, FirebaseMessaging messaging) {
        put("isAutoInitEnabled", messaging.isAutoInitEnabled());
    }
}
