package availability;

import android.content.Context;
import android.content.pm.PackageInstaller;

// State of the services package on this device.
public final class PlayServicesState {
    public static final String PACKAGE = "com.google.android.gms";

    // True while an installer session for the package is open.
    public static boolean isUpdating(Context context) {
        for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            if (PACKAGE.equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }
}
