package measurement;

// A flag and its default value, the value in force (no per-app value is asked for).
public class ConfigFlag {
    final Object defaultValue;

    public ConfigFlag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object get(String appId) {
        return defaultValue;
    }
}
