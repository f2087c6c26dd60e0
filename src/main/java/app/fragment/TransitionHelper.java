/*
 * Computes a view's bounds in screen coordinates into the given rect.
 */
package app.fragment;

import android.graphics.Rect;
import android.view.View;

// Transition helpers.
public class TransitionHelper {
    // The view's bounds on screen.
    public static void computeBounds(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, a 100x50 view at screen position (10, 20) gives the rect (10, 20, 110, 70).
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
