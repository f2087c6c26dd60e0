package measurement;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

// Settings from the app manifest's meta-data and the debug app system property.
public class AppConfig {
    final Context context;
    public String debugAppPackage;
    public ConfigProvider provider;

    public AppConfig(Context context) {
        this.context = context;
        try {
            debugAppPackage = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "debug.firebase.analytics.app");
        } catch (ReflectiveOperationException e) {
            // No debug app then.
        }
    }

    Object read(String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // null when the manifest does not set the key.
    public Boolean readBoolean(String key) {
        Object value = read(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    // dma marks the DMA keys (ad personalization, ad user data); all are read the same way.
    public ConsentValue readConsentDefault(String key, boolean dma) {
        return ConsentValue.of(readBoolean(key));
    }

    public boolean isEnabled(String appId, ConfigFlag flag) {
        return (Boolean) flag.get(appId);
    }

    public boolean skipsServiceChecks() {
        return Boolean.TRUE.equals(readBoolean("google_analytics_skip_service_checks"));
    }
}
