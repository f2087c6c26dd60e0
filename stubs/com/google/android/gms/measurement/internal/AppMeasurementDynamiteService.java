// Stand-in for the measurement service entry: c holds the core; binding gives no remote interface.
package com.google.android.gms.measurement.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import measurement.MeasurementCore;

public class AppMeasurementDynamiteService extends Service {
    public MeasurementCore c;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
