package format;

import android.graphics.Bitmap;

import formatter.Formatter;

import java.util.Map;

// The formatter for each quality key: 0 high, 1 medium, 2 low.
public class Formats {
    public static final Map<Integer, Formatter> formatters = Map.of(
            0, new Formatter(Bitmap.CompressFormat.JPEG, 100),
            1, new Formatter(Bitmap.CompressFormat.JPEG, 85),
            2, new Formatter(Bitmap.CompressFormat.JPEG, 70));
}
