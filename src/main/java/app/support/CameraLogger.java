package app.support;

// The same logger as logging.CameraLogger, under the name its callers use.
public class CameraLogger extends logging.CameraLogger {
}
