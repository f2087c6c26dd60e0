/*
 * Value object pairing a state code with an optional error: two states are equal exactly when code
 * and error match, and hashCode uses the same fields.
 */
package cameracore;

import java.util.Objects;

// A camera state as observers see it: a code and an optional error.
public class PublicCameraState {
    public final int code;
    public final CameraErrorInfo error;

    public PublicCameraState(int code, CameraErrorInfo error) {
        this.code = code;
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets both errors be null, and an instance of a subclass with the same
        // code and error also counts as equal.
        return o instanceof PublicCameraState && ((PublicCameraState) o).code == code && Objects.equals(((PublicCameraState) o).error, error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, error);
    }

    @Override
    public String toString() {
        return "CameraState{code=" + code + ", error=" + error + "}";
    }
}
