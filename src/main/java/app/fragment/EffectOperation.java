package app.fragment;

import java.util.ArrayList;
import java.util.List;

// A fragment state change that waits on its special effects; complete once none is left.
public class EffectOperation {
    public final List<Object> effects = new ArrayList<>();
    public boolean complete;

    public void completeEffect(Object effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            complete = true;
        }
    }
}
