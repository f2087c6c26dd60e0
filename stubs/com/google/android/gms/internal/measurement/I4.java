// Stand-in for the flag holder that start-up touches before reading the trigger-uri flags.
package com.google.android.gms.internal.measurement;

public final class I4 {
    static final I4 INSTANCE = new I4();

    public static I4 a() {
        return INSTANCE;
    }
}
