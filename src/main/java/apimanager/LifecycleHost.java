/*
 * Wraps the activity a lifecycle callback lives in and passes requests to start an activity for a
 * result straight to it.
 */
package apimanager;

import android.app.Activity;
import android.content.Intent;

// The activity a LifecycleCallback lives in.
public class LifecycleHost {
    public final Activity activity;

    public LifecycleHost(Activity activity) {
        this.activity = activity;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
