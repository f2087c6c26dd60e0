// Stand-in for the local-notifications plugin's permission callback.
package com.dexterous.flutterlocalnotifications;

public interface PermissionRequestListener {
    // The permission request finished.
    void complete(boolean granted);

    // A permission request is already running.
    void requestInProgress();
}
