/*
 * Static camera2 helpers: build an InputConfiguration from width, height and format, do nothing,
 * and list the output formats valid for a PRIVATE-format input in a StreamConfigurationMap.
 */
package app.runtime;

import android.graphics.ImageFormat;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;

public abstract class CameraCaptureUtils {
    public static InputConfiguration createInputConfiguration(
            int width, int height, int format) {
        return new InputConfiguration(width, height, format);
    }

    public static void noOp() {}

    public static int[] getInputOutputFormats(StreamConfigurationMap map) {
        return map.getValidOutputFormatsForInput(ImageFormat.PRIVATE);
    }
}
