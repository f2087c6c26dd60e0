package app.processing;

import java.util.HashMap;
import java.util.Map;

// The outputs a processing node hands its surfaces to.
public class SurfaceOutputSpec {
    public final Map<Object, Object> outputs = new HashMap<>();
}
