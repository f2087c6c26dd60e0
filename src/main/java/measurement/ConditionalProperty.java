package measurement;

// A user property set for an app; a property without value is to be deleted.
public class ConditionalProperty {
    public final String appId;
    public final String origin;
    public final Property property;

    public ConditionalProperty(String appId, String origin, String name, Object value) {
        this.appId = appId;
        this.origin = origin;
        this.property = new Property(name, value);
    }

    public static final class Property {
        public final String name;
        final Object value;

        Property(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public Object value() {
            return value;
        }
    }
}
