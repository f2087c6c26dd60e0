package core;

import state.Result;

// Told each new result.
public interface Listener {
    void onUpdate(Result result);
}
