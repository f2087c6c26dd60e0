package app.keyboard;

// Told whether a key event was handled.
public interface KeyResponseCallback {
    void onKeyEventHandled(boolean handled);
}
