// Stand-in for the services callback bound to an activity's lifecycle.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import apimanager.LifecycleHost;

public class LifecycleCallback {
    public final LifecycleHost mLifecycleFragment;

    public LifecycleCallback(LifecycleHost host) {
        mLifecycleFragment = host;
    }

    // The host's activity.
    public Activity getActivity() {
        return mLifecycleFragment.activity;
    }
}
