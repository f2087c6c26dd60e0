// Stand-in for the measurement evaluator's number value.
package com.google.android.gms.internal.measurement;

public class NumberValue implements EvalValue {
    private final Double value;

    public NumberValue(Double value) {
        this.value = value;
    }

    @Override
    public Double getNumber() {
        return value;
    }
}
