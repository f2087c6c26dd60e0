package measurement;

// Set by the app to see events before they are logged; analytics holds at most one.
public interface EventInterceptor {
}
