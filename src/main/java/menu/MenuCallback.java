package menu;

// Told when its menu changes mode, e.g. before the overflow popup opens.
public interface MenuCallback {
    void onModeChanged(MenuModel menu);
}
