package cameraplatform;

public final class StateCodes {
    // State codes count from 1, ordinals from 0.
    public static int ordinalOf(int code) {
        return code - 1;
    }
}
