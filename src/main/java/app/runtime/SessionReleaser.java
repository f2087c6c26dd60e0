/*
 * Ties a ManagedCaptureSession's release to a future. attachCompleter records the release
 * completer under the session lock and rejects a second one. releaseIfClosing finishes the release
 * only while the session state is 5.
 */
package app.runtime;

import app.futures.FutureCompleter;
import app.futures.FutureResolver;
import app.preconditions.Conditions;

public final class SessionReleaser implements FutureResolver {

    public final ManagedCaptureSession session;

    public SessionReleaser(ManagedCaptureSession session) {
        this.session = session;
    }

    public final void releaseIfClosing() {
        ManagedCaptureSession current = this.session;
        // Testing the state and finishing under the same lock keeps the state from changing in
        // between.
        synchronized (current.lock) {
            if ((current.state) == 5) {
                current.finishRelease(current.captureSession);
            }
        }
    }

    @Override
    public final Object attachCompleter(FutureCompleter completer) {
        ManagedCaptureSession current = this.session;
        synchronized (current.lock) {
            Conditions.checkState("Release completer expected to be null", current.releaseCompleter == null);
            current.releaseCompleter = completer;
            return "Release[session=" + current + "]";
        }
    }
}
