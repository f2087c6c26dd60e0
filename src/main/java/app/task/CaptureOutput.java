package app.task;

import core.OutputConfig;
import functional.Consumer;

// A capture output whose session is rebuilt from its current config on refresh.
public class CaptureOutput {
    public OutputConfig currentConfig;
    private final Consumer<OutputConfig> sessionUpdater;

    public CaptureOutput(OutputConfig currentConfig, Consumer<OutputConfig> sessionUpdater) {
        this.currentConfig = currentConfig;
        this.sessionUpdater = sessionUpdater;
    }

    public void refresh() {
        sessionUpdater.accept(currentConfig);
    }
}
