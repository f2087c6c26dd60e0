// Stand-in for the launch parameters of measurement start-up: origin in X, consent/DMA bundle in Z.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class j0_2 {
    public String X;
    public Bundle Z;
}
