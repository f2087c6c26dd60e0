package app.common;

// The physical and logical key of a key event.
public class KeyInfo {
    public final long physicalKey;
    public final long logicalKey;

    public KeyInfo(long physicalKey, long logicalKey) {
        this.physicalKey = physicalKey;
        this.logicalKey = logicalKey;
    }
}
