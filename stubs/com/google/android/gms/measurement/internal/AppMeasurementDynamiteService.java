// Stand-in for the app's measurement service: core holds its core; binding gives its local ServiceBinder.
package com.google.android.gms.measurement.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import measurement.MeasurementCore;
import measurement.ServiceBinder;
import measurement.UploadManager;

public class AppMeasurementDynamiteService extends Service {
    public MeasurementCore core;

    @Override
    public void onCreate() {
        core = new MeasurementCore(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(new UploadManager(core));
    }
}
