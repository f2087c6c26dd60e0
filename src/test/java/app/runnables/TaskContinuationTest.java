/*
 * Tests, without Android, how TaskRunnable kinds 24 to 28 and -1 complete dependent TaskStates.
 * Each helper builds a handler or ListenerCallback over the default executor and runs its
 * TaskRunnable directly on the test thread with a source task. The tests then read the dependent
 * task's result, exception or canceled flag, or what a listener received. The last test instead
 * registers through TaskState's own methods before completion, so setting the result triggers all
 * three.
 */
package app.runnables;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;

import tasks.*;

public class TaskContinuationTest {
    final List<Object> got = new ArrayList<>();
    final Object lock = new Object();
    final IOException io = new IOException("io");

    static TaskState done(Object v) {
        TaskState t = new TaskState();
        t.setResult(v);
        return t;
    }

    static TaskState failed(Exception e) {
        TaskState t = new TaskState();
        t.setException(e);
        return t;
    }

    TaskState cont(int kind, TaskState src, TaskContinuation c) {
        // Kind 24 turns the continuation's return value into the result; kind 25 expects the
        // continuation to return a task to follow.
        ContinuationHandler h = new ContinuationHandler(TaskExecutors.defaultExecutor, c, kind);
        new TaskRunnable(h, kind, src).run();
        return h.result;
    }

    TaskState step(TaskState src, SuccessStep s) {
        TaskState r = new TaskState();
        // Kind -1 runs a success step whose returned task is followed into r.
        new TaskRunnable(new ListenerCallback(TaskExecutors.defaultExecutor, -1, s, null, r), -1, src).run();
        return r;
    }

    void listen(int kind, Object listener, TaskState src) {
        // Passes the lock to the callback so tests can check the listener runs while holding it; a
        // null listener is allowed.
        new TaskRunnable(new ListenerCallback(TaskExecutors.defaultExecutor, kind, lock, listener, null), kind, src).run();
    }

    @Test
    public void continuationValueBecomesResult() {
        assertEquals(3, cont(24, done(2), t -> (Integer) t.getResult() + 1).getResult());
        TaskState canceled = new TaskState();
        canceled.setCanceled();
        // A canceled source cancels the result without calling the continuation.
        assertTrue(cont(24, canceled, t -> got.add(t)).canceled);
        assertTrue(got.isEmpty());
        // A failed source's exception becomes the result's exception unchanged.
        assertSame(io, cont(24, failed(io), t -> t.getResult()).exception);
        ExecutionFailure wrapped = new ExecutionFailure(new Error());
        // Under kind 24, a thrown ExecutionFailure is stored as is; successStepIsChained shows the
        // success-step path unwraps it to its cause.
        assertSame(wrapped, cont(24, done(1), t -> { throw wrapped; }).exception);
        IllegalStateException ise = new IllegalStateException();
        assertSame(ise, cont(24, done(1), t -> { throw ise; }).exception);
    }

    @Test
    public void continuationTaskIsChained() {
        TaskState next = new TaskState();
        TaskState r = cont(25, done(1), t -> next);
        // The result stays incomplete until the returned task completes, then copies its value,
        // exception or cancellation.
        assertFalse(r.complete);
        next.setResult("x");
        assertEquals("x", r.getResult());
        TaskState failing = new TaskState();
        r = cont(25, done(1), t -> failing);
        failing.setException(io);
        assertSame(io, r.exception);
        TaskState canceling = new TaskState();
        r = cont(25, done(1), t -> canceling);
        canceling.setCanceled();
        assertTrue(r.canceled);
        r = cont(25, done(1), t -> null);
        // Returning null from the continuation fails the result with this message instead of
        // leaving it pending.
        assertEquals("Continuation returned null", r.exception.getMessage());
    }

    @Test
    public void completeListenerGetsTaskUnderLock() {
        TaskState src = done(1);
        listen(26, (TaskListener) t -> got.add(Thread.holdsLock(lock) ? t : null), src);
        listen(26, null, src);
        // The second call, with a null listener, adds nothing.
        assertEquals(List.of(src), got);
    }

    @Test
    public void failureListenerGetsException() {
        listen(27, (FailureHandler) got::add, failed(io));
        assertEquals(List.of(io), got);
        // Running the failure kind on a successful source throws NullPointerException out of run.
        assertThrows(NullPointerException.class, () -> listen(27, (FailureHandler) got::add, done(1)));
    }

    @Test
    public void successListenerGetsResult() {
        listen(28, (SuccessHandler) got::add, done("v"));
        assertEquals(List.of("v"), got);
    }

    @Test
    public void successStepIsChained() {
        TaskState next = new TaskState();
        TaskState r = step(done(2), v -> next);
        next.setResult("y");
        assertEquals("y", r.getResult());
        TaskState failing = new TaskState();
        r = step(done(2), v -> failing);
        failing.setException(io);
        assertSame(io, r.exception);
        TaskState canceling = new TaskState();
        r = step(done(2), v -> canceling);
        canceling.setCanceled();
        assertTrue(r.canceled);
        // An ExecutionFailure thrown from the step fails the result with its cause, and a
        // CancellationException cancels it.
        assertSame(io, step(done(2), v -> { throw new ExecutionFailure(io); }).exception);
        assertTrue(step(done(2), v -> { throw new CancellationException(); }).canceled);
        assertEquals("Continuation returned null", step(done(2), v -> null).exception.getMessage());
    }

    @Test
    public void programPostsTheRunnables() {
        TaskState src = new TaskState();
        PendingTask r = src.onSuccessTask(TaskExecutors.defaultExecutor, v -> done(v + "!"));
        PendingTask c = src.continueWith(TaskExecutors.defaultExecutor, t -> t.getResult() + "?");
        src.addOnCompleteListener(TaskExecutors.defaultExecutor, got::add);
        // The asserts read results right after setResult, so all three have finished by then on
        // the default executor.
        src.setResult("a");
        assertEquals("a!", r.getResult());
        assertEquals("a?", c.getResult());
        assertEquals(List.of(src), got);
    }
}
