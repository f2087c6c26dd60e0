package measurement;

// The upload side's per-app flag values for the config; flags are read for no app here, so it
// holds none.
public class ConfigProvider {
}
