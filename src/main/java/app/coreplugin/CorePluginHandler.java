/*
 * Builds an OptionsMessage for the Flutter side from a Firebase app's option map.
 */
package app.coreplugin;

import java.util.Map;

// The Firebase core plugin.
public class CorePluginHandler {
    public static OptionsMessage toOptionsMessage(Map<String, String> options) {
        OptionsMessage message = new OptionsMessage();
        // A key missing from the map leaves its field null.
        message.apiKey = options.get("apiKey");
        message.appId = options.get("appId");
        message.messagingSenderId = options.get("messagingSenderId");
        message.projectId = options.get("projectId");
        return message;
    }
}
