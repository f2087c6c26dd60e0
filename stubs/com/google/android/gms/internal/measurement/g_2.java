// Stand-in for the measurement evaluator's number value.
package com.google.android.gms.internal.measurement;

public class g_2 implements n_2 {
    private final Double value;

    public g_2(Double value) {
        this.value = value;
    }

    @Override
    public Double i() {
        return value;
    }
}
