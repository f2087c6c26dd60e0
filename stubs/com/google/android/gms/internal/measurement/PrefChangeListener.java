// Stand-in for a preference listener that passes changes to its target (kind 1: TCF keys to analytics).
package com.google.android.gms.internal.measurement;

import android.content.SharedPreferences;

import measurement.AnalyticsEngine;

public class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final int kind;
    final Object target;

    public PrefChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (kind == 1) {
            ((AnalyticsEngine) target).onTcfChanged(key);
        }
    }
}
