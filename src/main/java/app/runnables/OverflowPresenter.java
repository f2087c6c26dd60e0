package app.runnables;

import android.view.View;

import menu.MenuModel;

// Presents a menu's overflow items in a popup anchored at menuView (TaskRunnable kind 0).
public class OverflowPresenter {
    public MenuModel menu;
    public View menuView;
    public OverflowPopup overflowPopup;
    public Runnable postedOpenRunnable;
}
