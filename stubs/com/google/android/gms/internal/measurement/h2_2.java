// Stand-in for a play-services holder of a context, here the owner of the emoji font load.
package com.google.android.gms.internal.measurement;

import android.content.Context;

public class h2_2 {
    public final Context T;

    public h2_2(Context context) {
        T = context;
    }
}
