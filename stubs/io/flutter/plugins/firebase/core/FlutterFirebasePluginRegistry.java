// Stand-in for the Firebase plugin registry: the constants its plugins give each app.
package io.flutter.plugins.firebase.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class FlutterFirebasePluginRegistry {
    public static final Map<Object, Map<String, Object>> constants = new HashMap<>();

    public static Future<Map<String, Object>> getPluginConstantsForFirebaseApp(Object app) {
        return CompletableFuture.completedFuture(constants.getOrDefault(app, new HashMap<>()));
    }
}
