package measurement;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Objects;

// The measured app: package, GMP and AdMob app ids, install time and the last seen id.
public class AppMetadata extends CoreComponent {
    public long installTime;
    public long dynamiteVersion;
    public String lastId;
    public String admobAppId;
    String packageName;
    String gmpAppId;

    public AppMetadata(MeasurementCore core) {
        super(core);
    }

    // Start-up only fills in the install time here; the core initializes the ids afterwards.
    @Override
    public void initialize() {
        if (installTime == 0L) {
            try {
                installTime = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                mc().logger.error.log(e, "Package info not found");
            }
        }
    }

    // A custom app id wins over the app's google_app_id resource.
    @Override
    public void onInitialize() {
        packageName = context().getPackageName();
        Resources res = context().getResources();
        int id = res.getIdentifier("google_app_id", "string", packageName);
        gmpAppId = !TextUtils.isEmpty(mc().customAppId) ? mc().customAppId : id == 0 ? null : res.getString(id);
        admobAppId = Objects.toString(mc().config.read("com.google.android.gms.ads.APPLICATION_ID"), null);
    }

    public String packageName() {
        return packageName;
    }

    public String gmpAppId() {
        checkInitialized();
        return gmpAppId;
    }

    // The app instance id belonged to the old id.
    public void onIdChanged() {
        logger().verbose.log("Id changed, resetting app instance id");
        persisted().appInstanceId.set(null);
    }
}
