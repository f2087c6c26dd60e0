package cameraimpl;

import android.media.ExifInterface;

import mediautil.ExifBuilder;

public final class CaptureMetadataUtil {
    // Writes what any capture result gives: the EXIF Flash value, 1 when the flash fired (state 4).
    public static void populateDefaults(CameraAccess result, ExifBuilder builder) {
        builder.setAttribute(ExifInterface.TAG_FLASH, result.getFlashState() == 4 ? "1" : "0", builder.attributes);
    }
}
