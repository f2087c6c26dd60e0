package app.task;

import app.camera.CompatInfo;

// What a recorder keeps about its camera.
public class RecorderState {
    public CompatInfo compatInfo;
}
