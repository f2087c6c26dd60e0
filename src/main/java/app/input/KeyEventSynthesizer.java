package app.input;

import app.flutter.Messenger;
import app.flutter.StandardCodec;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// Sends key events the framework missed, so its pressed keys match the device's.
public class KeyEventSynthesizer {
    public final Messenger messenger;
    // Logical keys by the physical key pressed.
    public final Map<Long, Long> pressedKeys = new HashMap<>();

    public KeyEventSynthesizer(Messenger messenger) {
        this.messenger = messenger;
    }

    // Sent as [time, down, physical key, logical key, synthesized].
    public void synthesize(boolean isDown, long physicalKey, long logicalKey, long eventTime) {
        if (isDown) {
            pressedKeys.put(physicalKey, logicalKey);
        } else {
            pressedKeys.remove(physicalKey);
        }
        messenger.send("flutter/keydata", new StandardCodec().encode(Arrays.asList(eventTime, isDown, physicalKey, logicalKey, true)), null);
    }
}
