package app.runnables;

import android.view.View;

import menu.PopupHelper;

// The popup of an OverflowPresenter.
public class OverflowPopup extends PopupHelper {
    public OverflowPopup(View content, View anchorView) {
        super(content, anchorView);
    }
}
