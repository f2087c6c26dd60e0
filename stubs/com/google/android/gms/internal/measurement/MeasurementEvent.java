// Stand-in for the measurement event under evaluation; clone() copies its parameters.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;

public class MeasurementEvent implements Cloneable {
    public HashMap<String, Object> params = new HashMap<>();

    @Override
    public Object clone() {
        MeasurementEvent copy = new MeasurementEvent();
        copy.params = new HashMap<>(params);
        return copy;
    }
}
