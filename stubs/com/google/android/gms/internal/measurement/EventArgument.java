// Stand-in for the measurement evaluator's argument that gives a callable the event holder.
package com.google.android.gms.internal.measurement;

import events.EventHolder;

public class EventArgument {
    public final EventHolder holder;

    public EventArgument(EventHolder holder) {
        this.holder = holder;
    }
}
