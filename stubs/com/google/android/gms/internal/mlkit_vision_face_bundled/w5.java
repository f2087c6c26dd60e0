// Stand-in for a bundled-library null check of a parameter.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class w5 {
    public static void h(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
