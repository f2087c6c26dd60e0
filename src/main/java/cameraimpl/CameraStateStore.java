package cameraimpl;

import java.util.HashMap;
import java.util.Map;

// The state of each camera, read and written under lock.
public class CameraStateStore {
    public final Object lock = new Object();
    public final Map<Object, CameraStateEntry> states = new HashMap<>();
}
