package provider;

// Gives a value on request.
public interface ResultProvider {
    Object get();
}
