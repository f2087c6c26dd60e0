package cameraimpl;

import mediautil.ExifBuilder;

public final class CaptureMetadataUtil {
    // Writes what any capture result gives: the EXIF Flash value, 1 when the flash fired (state 4).
    public static void populateDefaults(CameraAccess result, ExifBuilder builder) {
        builder.setAttribute("Flash", result.getFlashState() == 4 ? "1" : "0", builder.attributes);
    }
}
