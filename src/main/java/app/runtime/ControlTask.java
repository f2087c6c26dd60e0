/*
 * Runs camera control work picked by kind and settles the completer, either directly or through
 * the focus controller.
 */
package app.runtime;

import androidx.lifecycle.MutableLiveData;

import app.futures.FutureCompleter;

import com.google.android.gms.internal.measurement.ValuePair;

// Runs the control work selected by kind and completes the completer.
public final class ControlTask implements Runnable {
    public final Object target;
    public final int kind;
    public final FutureCompleter completer;

    public ControlTask(Object target, int kind, FutureCompleter completer) {
        this.target = target;
        this.kind = kind;
        this.completer = completer;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((CameraControlManager) target).refreshSessionConfig();
                completer.set(null);
                break;
            case 8:
                ((FocusMeteringController) target).cancelFocusAndMetering(completer);
                break;
            // Any kind other than 0 or 8 lands here, so target must be a ValuePair whose first
            // item is a MutableLiveData.
            default:
                // 24: fetches the live data's current value.
                completer.set(((MutableLiveData) ((ValuePair) target).first).getValue());
                break;
        }
    }
}
