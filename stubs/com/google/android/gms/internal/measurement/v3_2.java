// Stand-in for the measurement evaluator's argument that gives a callable the event holder.
package com.google.android.gms.internal.measurement;

import events.EventHolder;

public class v3_2 {
    public final EventHolder holder;

    public v3_2(EventHolder holder) {
        this.holder = holder;
    }
}
