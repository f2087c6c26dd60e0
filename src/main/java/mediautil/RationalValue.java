/*
 * Holds two longs and formats them joined by a slash, so 72 and 1 print as "72/1"; the first
 * constructor argument is not kept.
 */
package mediautil;

// A rational number written as "numerator/denominator".
public class RationalValue {
    public final long numerator;
    public final long denominator;

    public RationalValue(int unused, long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }
}
