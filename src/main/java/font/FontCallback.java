package font;

import android.graphics.Typeface;

// Told the font once it is retrieved.
public interface FontCallback {
    void onFontRetrieved(Typeface typeface);
}
