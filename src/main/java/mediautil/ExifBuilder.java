package mediautil;

import android.media.ExifInterface;
import android.util.Pair;

import java.util.ArrayList;

// Collects EXIF attributes as (name, value) pairs.
public class ExifBuilder {
    public final ArrayList<Pair<String, String>> attributes = new ArrayList<>();

    // Replaces the attribute in the list; a null value only removes it.
    public void setAttribute(String name, String value, ArrayList<Pair<String, String>> list) {
        list.removeIf(pair -> pair.first.equals(name));
        if (value != null) {
            list.add(new Pair<>(name, value));
        }
    }

    // Degrees clockwise to the EXIF orientation code (0 when not a right angle).
    public void setOrientation(int degrees) {
        int code;
        switch (degrees) {
            case 0:
                code = ExifInterface.ORIENTATION_NORMAL;
                break;
            case 90:
                code = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                code = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                code = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                code = ExifInterface.ORIENTATION_UNDEFINED;
        }
        setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(code), attributes);
    }
}
