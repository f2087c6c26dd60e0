package layout;

import functional.Consumer;

import window.LayoutInfo;

// Hands each new layout info to its consumer.
public class LayoutListener {
    public final Consumer<LayoutInfo> consumer;

    public LayoutListener(Consumer<LayoutInfo> consumer) {
        this.consumer = consumer;
    }
}
