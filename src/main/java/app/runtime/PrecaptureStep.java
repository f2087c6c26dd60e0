package app.runtime;

// The AE precapture step of a capture pipeline; outcome records what the step did.
public final class PrecaptureStep {
    public final CameraControlManager pipeline;
    public final Outcome outcome = new Outcome();

    public PrecaptureStep(CameraControlManager pipeline) {
        this.pipeline = pipeline;
    }

    public static final class Outcome {
        public boolean precaptureTriggered;
    }
}
