// Stand-in for the measurement evaluator's number helpers.
package com.google.android.gms.internal.measurement;

public final class EvalNumbers {
    // A number as an int code, rounded toward zero.
    public static int toInt(Double value) {
        return (int) value.doubleValue();
    }
}
