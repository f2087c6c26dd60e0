// Stand-in for the Firebase messaging entry point: one instance holding the auto-init flag.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public boolean autoInitEnabled;

    public static FirebaseMessaging c() {
        return INSTANCE;
    }

    public void i(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
