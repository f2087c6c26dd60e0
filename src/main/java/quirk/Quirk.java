package quirk;

// A device-specific behaviour to work around.
public interface Quirk {
}
