// Stand-in for the services callback bound to an activity's lifecycle: T is its host.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import apimanager.LifecycleHost;

public class LifecycleCallback {
    public final LifecycleHost T;

    public LifecycleCallback(LifecycleHost host) {
        T = host;
    }

    // The host's activity.
    public Activity a() {
        return T.activity;
    }
}
