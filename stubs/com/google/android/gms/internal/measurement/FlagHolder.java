// Stand-in for the flag holder that start-up touches before reading the trigger-uri flags.
package com.google.android.gms.internal.measurement;

public final class FlagHolder {
    static final FlagHolder INSTANCE = new FlagHolder();

    public static FlagHolder get() {
        return INSTANCE;
    }
}
