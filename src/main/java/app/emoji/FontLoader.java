package app.emoji;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executor;

// Reads the emoji font from its provider on the executor set under the lock.
public class FontLoader {
    public final Object lock = new Object();
    public Executor executor;
    public final Context context;
    public final String authority;

    public FontLoader(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public void load(LoaderCallback callback) {
        Executor target;
        // The executor is read under the lock so a value set from another thread is seen; it must
        // be set before load, because a null executor throws here, outside the try.
        synchronized (lock) {
            target = executor;
        }
        target.execute(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse("content://" + authority))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in chunks of up to 8192 bytes until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                callback.onLoaded(out.toByteArray());
            } catch (Throwable t) {
                // Any throwable goes to onFailed, including a null stream from openInputStream or
                // an exception thrown inside onLoaded.
                callback.onFailed(t);
            }
        });
    }
}
