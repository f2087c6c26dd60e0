/*
 * Guard helpers that throw on a failed check: state and checkState throw IllegalStateException
 * with the given message, while notNull and checkNotNull throw NullPointerException and otherwise
 * return the value unchanged.
 */
package checks;

// Argument and state checks shared by the whole library.
public class Checks {
    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void state(String message, boolean condition) {
        checkState(message, condition);
    }

    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNull(T value) {
        return notNull(value);
    }
}
