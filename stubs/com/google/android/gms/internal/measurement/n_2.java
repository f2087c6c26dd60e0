// Stand-in for the measurement evaluator's value: i() is its number.
package com.google.android.gms.internal.measurement;

public interface n_2 {
    Double i();
}
