package cameracore;

// The error a camera state carries.
public class CameraErrorInfo {
}
