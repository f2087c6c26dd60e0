package window;

// The layout of a window.
public class LayoutInfo {
}
