package measurement;

// Per-app flag values, e.g. from the server; null keeps a flag's default.
public interface ConfigProvider {
    String get(String appId, String flagName);
}
