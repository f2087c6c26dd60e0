package compat;

import android.content.Context;

// Work put off until after start-up.
public class Warmup implements Runnable {
    public final Context context;
    public final int kind;

    public Warmup(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Opening the default preferences starts their load from disk in the background,
                // so the first read later need not wait for it.
                context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                break;
        }
    }
}
