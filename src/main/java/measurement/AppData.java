package measurement;

// What a service call says about the app: its id.
public class AppData {
    public final String appId;

    public AppData(String appId) {
        this.appId = appId;
    }
}
