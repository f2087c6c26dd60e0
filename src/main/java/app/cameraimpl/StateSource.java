package app.cameraimpl;

// A source of camera state that live data follows.
public class StateSource {
}
