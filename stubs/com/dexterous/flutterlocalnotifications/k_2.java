// Stand-in for the local-notifications plugin's permission callback.
package com.dexterous.flutterlocalnotifications;

public interface k_2 {
    // The permission request finished.
    void a(boolean granted);

    // A permission request is already running.
    void p();
}
