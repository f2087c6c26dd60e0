package measurement;

// What a service call says about the app.
public class AppData {
    public final String appId;
    public final String packageName;
    public final String appInstanceId;

    public AppData(String appId, String packageName, String appInstanceId) {
        this.appId = appId;
        this.packageName = packageName;
        this.appInstanceId = appInstanceId;
    }
}
