package cameraimpl;

import android.util.ArrayMap;

import java.util.Map;

// The tags attached to a capture: key to value.
public class ImageOutputConfig {
    public static final ImageOutputConfig EMPTY = new ImageOutputConfig(new ArrayMap());
    public final Map values;

    public ImageOutputConfig(ArrayMap values) {
        this.values = values;
    }
}
