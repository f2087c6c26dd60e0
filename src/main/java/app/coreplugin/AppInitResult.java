package app.coreplugin;

import java.util.Map;

// What the Flutter side learns of an initialized app.
public class AppInitResult {
    public String name;
    public OptionsMessage options;
    public Boolean dataCollectionEnabled;
    public Map pluginConstants;
}
