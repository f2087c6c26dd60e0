package cameracompat;

import android.hardware.camera2.CameraAccessException;

// A camera access error in the compat layer.
public class CameraAccessFailure extends Exception {
    public CameraAccessFailure(CameraAccessException cause) {
        super(cause);
    }
}
