/*
 * Holds one recording's settings: whether it persists, and where and to whom its session events
 * go. Recorder.onRecordingError posts error events to listenerExecutor.
 */
package app.task;

import functional.Consumer;

import java.util.concurrent.Executor;

// A recording; its listener gets the session events on listenerExecutor.
public class RecordingSession {
    public final boolean isPersistent;
    public final Executor listenerExecutor;
    public final Consumer<SessionEvent> eventListener;

    public RecordingSession(boolean isPersistent, Executor listenerExecutor, Consumer<SessionEvent> eventListener) {
        this.isPersistent = isPersistent;
        this.listenerExecutor = listenerExecutor;
        this.eventListener = eventListener;
    }
}
