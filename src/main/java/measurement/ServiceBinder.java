package measurement;

import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

// The binder of the app's own measurement service, a plain local stand-in: it keeps the calls it is
// sent, one line each; its upload manager holds the service side's data.
public class ServiceBinder extends Binder implements RemoteMeasurementService {
    public final UploadManager uploadManager;
    public final List<String> calls = new ArrayList<>();

    public ServiceBinder(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    void record(Object... parts) {
        calls.add(TextUtils.join(" ", parts));
    }

    @Override
    public void setCurrentScreen(long screenId, String screenName, String screenClass, String packageName) {
        record("setCurrentScreen", screenId, screenName, screenClass, packageName);
    }

    // It keeps no ids.
    @Override
    public String getAppInstanceId(AppData app) {
        record("getAppInstanceId", app.appId);
        return null;
    }

    @Override
    public void setDefaultEventParameters(Bundle params, AppData app) {
        record("setDefaultEventParameters", params, app.appId);
    }

    @Override
    public void setDmaConsent(AppData app) {
        record("setDmaConsent", app.appId);
    }

    @Override
    public void uploadTriggers(AppData app) {
        record("uploadTriggers", app.appId);
    }
}
