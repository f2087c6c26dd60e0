/*
 * Read-only view of one capture result: its AE, AF, AWB and flash states, timestamp, tags and raw
 * CaptureResult, plus a way to write EXIF attributes.
 */
package cameraimpl;

import android.hardware.camera2.CaptureResult;

import mediautil.ExifBuilder;

// Read access to one capture result.
public interface CameraAccess {
    void populateExifData(ExifBuilder builder);

    ImageOutputConfig getTags();

    long getTimestamp();

    AwbState getAwbState();

    AfState getAfState();

    AeState getAeState();

    int getFlashState();

    CaptureResult getCaptureResult();
}
