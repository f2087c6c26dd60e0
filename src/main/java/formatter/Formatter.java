package formatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.OutputStream;

// Re-encodes an image in one format and quality.
public class Formatter {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public Formatter(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    // Decodes the image, turns it by rotation degrees unless noRotation is set, scales it to
    // outWidth (the width x height frame when 0) and writes it to out.
    public void compress(Context context, byte[] image, OutputStream out, int width, int height, int noRotation,
            int rotation, boolean rotateThumb, int outWidth) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            throw new IOException("Cannot decode image");
        }
        if (noRotation == 0 && rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int w = outWidth > 0 ? outWidth : width;
        bitmap = Bitmap.createScaledBitmap(bitmap, w, Math.max(1, w * height / width), true);
        if (!bitmap.compress(format, quality, out)) {
            throw new IOException("Cannot encode image");
        }
    }
}
