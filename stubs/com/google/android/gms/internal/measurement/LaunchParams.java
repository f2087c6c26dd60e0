// Stand-in for the launch parameters of measurement start-up: its origin and consent/DMA bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class LaunchParams {
    public String origin;
    public Bundle bundle;
}
