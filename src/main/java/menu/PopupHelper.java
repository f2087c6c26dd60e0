package menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

// Shows a menu's content in a popup below anchorView.
public class PopupHelper {
    public final PopupWindow popup;
    public View anchorView;

    public PopupHelper(View content, View anchorView) {
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchorView;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    // The popup has no title row, so showTitle changes nothing.
    public void show(int x, int y, boolean useOffsets, boolean showTitle) {
        popup.showAsDropDown(anchorView, useOffsets ? x : 0, useOffsets ? y : 0);
    }
}
