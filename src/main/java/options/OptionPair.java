/*
 * Holds two untyped values, fixed at construction and unchecked.
 */
package options;

// Two option values.
public class OptionPair {
    public final Object first;
    public final Object second;

    public OptionPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
