package wrappers;

import android.content.Context;
import android.os.Build;

// Facts about the running app's package (instant apps exist from API 26).
public class PackageWrapper {
    final Context context;

    PackageWrapper(Context context) {
        this.context = context;
    }

    public static PackageWrapper of(Context context) {
        return new PackageWrapper(context);
    }

    public boolean isInstantApp() {
        return Build.VERSION.SDK_INT >= 26 && context.getPackageManager().isInstantApp();
    }
}
