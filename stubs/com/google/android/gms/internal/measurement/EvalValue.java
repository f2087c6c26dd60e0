// Stand-in for the measurement evaluator's value: getNumber() is its number.
package com.google.android.gms.internal.measurement;

public interface EvalValue {
    Double getNumber();
}
