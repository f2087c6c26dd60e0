/*
 * Holds a Firebase app's name, its options and two flags; checkNotDeleted passes !deleted, with a
 * message, to Conditions.checkState.
 */
package app.firebase;

import app.preconditions.Conditions;

import java.util.Map;

// A Firebase app: its name, options and data-collection flag, unusable once deleted.
public class FirebaseAppHandle {
    public String name;
    public Map<String, String> options;
    public boolean dataCollectionEnabled;
    public boolean deleted;

    public FirebaseAppHandle(String name, Map<String, String> options) {
        this.name = name;
        this.options = options;
    }

    public void checkNotDeleted() {
        Conditions.checkState("FirebaseApp was deleted", !deleted);
    }

    public Boolean isDataCollectionEnabled() {
        // The primitive flag is autoboxed, so the result is never null.
        return dataCollectionEnabled;
    }
}
