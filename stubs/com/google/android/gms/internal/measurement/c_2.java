// Stand-in for the measurement event under evaluation; clone() copies its parameters.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;

public class c_2 implements Cloneable {
    public HashMap<String, Object> params = new HashMap<>();

    @Override
    public Object clone() {
        c_2 copy = new c_2();
        copy.params = new HashMap<>(params);
        return copy;
    }
}
