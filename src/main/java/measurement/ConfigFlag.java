package measurement;

// A named flag with a default that a provided string value overrides.
public class ConfigFlag {
    public final String name;
    final Object defaultValue;

    public ConfigFlag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object get(String value) {
        if (value == null) {
            return defaultValue;
        }
        return defaultValue instanceof Long ? (Object) Long.valueOf(value) : Boolean.valueOf(value);
    }
}
