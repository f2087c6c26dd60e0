package app.checks;

// Fails with the given value as the message.
public class Assertions {
    public static void fail(Object value) {
        throw new AssertionError(value);
    }
}
