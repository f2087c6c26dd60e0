package cameracompat;

import android.os.Handler;

// The handler camera callbacks run on.
public class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
