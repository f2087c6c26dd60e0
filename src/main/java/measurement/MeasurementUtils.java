package measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import availability.PlayServicesState;

// Checks and helpers shared by the measurement components.
public class MeasurementUtils extends CoreComponent {
    public MeasurementUtils(MeasurementCore core) {
        super(core);
    }

    public boolean matchesDebugApp(String packageName, String debugApp) {
        return !TextUtils.isEmpty(packageName) && packageName.equals(debugApp);
    }

    // 1: trigger uris go to the platform's ad services (API 33 and up); 0: not used.
    public long triggerUriMode() {
        return Build.VERSION.SDK_INT >= 33 ? 1L : 0L;
    }

    public boolean hasPermission(String permission) {
        PackageManager pm = context().getPackageManager();
        return pm.checkPermission(permission, context().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReceiverEnabled(Context context) {
        return isEnabled(context, TriggerReceiver.class, true);
    }

    public static boolean isServiceEnabled(Context context) {
        return isEnabled(context, AppMeasurementDynamiteService.class, false);
    }

    static boolean isEnabled(Context context, Class<?> type, boolean receiver) {
        PackageManager pm = context.getPackageManager();
        ComponentName name = new ComponentName(context, type);
        try {
            ComponentInfo info = receiver ? pm.getReceiverInfo(name, 0) : pm.getServiceInfo(name, 0);
            return info.enabled && pm.getComponentEnabledSetting(name) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Changed when a stored GMP app id differs from the current one or, with no GMP ids, the AdMob id does.
    public static boolean appIdsChanged(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
        if (!TextUtils.isEmpty(storedGmpAppId)) {
            return !storedGmpAppId.equals(gmpAppId);
        }
        return TextUtils.isEmpty(gmpAppId) && !TextUtils.isEmpty(storedAdmobAppId) && !storedAdmobAppId.equals(admobAppId);
    }

    // The value goes back under "r".
    public void sendLong(BundleReceiver receiver, long value) {
        Bundle result = new Bundle();
        result.putLong("r", value);
        try {
            receiver.send(result);
        } catch (RemoteException e) {
            logger().warn.log(e, "Error returning long value to wrapper");
        }
    }

    // The device service's version (its version code / 1000); 0 when it is not installed.
    public long serviceVersion() {
        try {
            return context().getPackageManager().getPackageInfo(PlayServicesState.PACKAGE, 0).versionCode / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
