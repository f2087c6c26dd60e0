// Stand-in for a play-services holder of a context, here the owner of the emoji font load.
package com.google.android.gms.internal.measurement;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
