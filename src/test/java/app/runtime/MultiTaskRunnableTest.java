/*
 * Exercises MultiTaskRunnable, which takes three operands and an integer kind and on run performs
 * one kind-specific action: camera control and zoom, session and LiveData plumbing, encoder
 * shutdown and callbacks, font loading, view transitions, intent handling, platform channel
 * messages and plugin setup. The run helper builds and runs one instance; fails runs one with a
 * fresh TaskCompletion and returns the exception its task recorded. The rec messenger decodes each
 * outgoing message with StandardCodec into sent, keeps the channel name and counts sends, so tests
 * can check what was sent and how many times.
 */
package app.runtime;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.*;
import android.net.Uri;
import android.view.*;
import android.widget.FrameLayout;
import androidx.lifecycle.MediatorLiveData;
import app.audio.*;
import app.camera.*;
import app.cameraimpl.*;
import app.channel.MethodInvoker;
import app.common.KeyInfo;
import app.compat.SessionStateCallback;
import app.concurrent.ObservableFuture;
import app.coreplugin.*;
import app.encoder.*;
import app.firebase.FirebaseAppHandle;
import app.flutter.*;
import app.fragment.*;
import app.futures.FutureCompleter;
import app.holder.ValueHolder;
import app.input.KeyEventSynthesizer;
import app.messaging.*;
import app.messagingplugin.MessagingPluginHandler;
import app.observe.StateObserver;
import app.pending.TaskCompletion;
import app.plugin.*;
import app.processing.*;
import app.provider.CameraProviderHandle;
import app.status.StateValue;
import app.support.*;
import app.util.ZoomStateSnapshot;
import com.google.android.gms.internal.measurement.*;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskRunnableTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shared sink for values delivered to callbacks; several tests check its contents in order.
     */
    final List<Object> got = new ArrayList<>();
    final Executor direct = Runnable::run;
    String channel;
    Object sent;
    int sends;
    /**
     * Keeps only the last channel and decoded message but counts every send; the reply argument is
     * ignored.
     */
    final Messenger rec = (ch, msg, reply) -> {
        channel = ch;
        sent = new StandardCodec().decode(msg);
        sends++;
    };

    static void run(Object a, Object b, Object c, int kind) {
        new MultiTaskRunnable(a, b, c, kind).run();
    }

    /**
     * Runs with a fresh TaskCompletion as the third operand and returns the exception recorded on
     * its task.
     */
    static Exception fails(Object a, Object b, int kind) {
        var c = new TaskCompletion();
        run(a, b, c, kind);
        return c.task.getException();
    }

    @Test
    public void captureCallbackAndZoom() {
        var control = new CameraControlManager(direct, l -> {});
        var cb = new SessionCaptureCallback();
        // Kind 0 registers the callback together with the given executor in the control manager's
        // capture callback set.
        new MultiTaskRunnable(control, cb, direct, 0).run();
        assertSame(direct, control.captureCallbacks.callbackExecutors.get(cb));
        assertTrue(control.captureCallbacks.callbacks.contains(cb));
        var zoom = new ZoomStateController(control);
        // Zoom starts at 2; while the controller is inactive, kind 1 resets the ratio to 1 in both
        // the state and the live value and fails the future with CanceledOperationException.
        zoom.zoomState.updateZoomRatio(2F);
        var c = new FutureCompleter();
        run(zoom, c, new ZoomRequest(3F), 1);
        assertEquals(1F, zoom.zoomState.zoomRatio, 0);
        assertEquals(1F, ((ZoomStateSnapshot) zoom.liveZoomState.getValue()).zoomRatio, 0);
        assertTrue(assertThrows(ExecutionException.class, c.future::get).getCause() instanceof CanceledOperationException);
        // Once active, the requested ratio of 3 is written into the session options and the future
        // completes.
        zoom.active = true;
        c = new FutureCompleter();
        run(zoom, c, new ZoomRequest(3F), 1);
        assertEquals(3F, control.sessionConfig.options.get(CaptureRequest.CONTROL_ZOOM_RATIO));
        assertTrue(c.future.isDone());
    }

    @Test
    public void smallKinds() {
        var cb = mock(CameraCaptureSession.StateCallback.class);
        var s = mock(CameraCaptureSession.class);
        var surface = mock(Surface.class);
        run(new SessionStateCallback(Runnable::run, cb), s, surface, 2);
        verify(cb).onSurfacePrepared(s, surface);
        var live = new MediatorLiveData();
        StateSource a = new StateSource(), b = new StateSource();
        // Kind 4 removes the second operand as a LiveData source (null removes nothing) and adds
        // the third, so after a then b only b remains.
        run(new ValuePair(live, null), null, a, 4);
        run(new ValuePair(live, null), a, b, 4);
        assertEquals(Set.of(b), live.sources);
        var node = new ProcessingNode();
        Runnable r1 = () -> got.add(1), r2 = () -> got.add(2);
        // Kind 5 runs the second runnable while the node is open and the first once it is closed,
        // giving the order 2 then 1.
        run(node, r1, r2, 5);
        node.closed = true;
        run(node, r1, r2, 5);
        assertEquals(List.of(2, 1), got);
        var holder = new ValueHolder();
        holder.value = "v";
        // Kind 6 fails with an AssertionError whose message is the holder's value.
        assertEquals("v", assertThrows(AssertionError.class, () -> run(holder, null, null, 6)).getMessage());
        var spec = new SurfaceOutputSpec();
        run(new CompositeHelper(0), spec, Map.entry("k", "v"), 7);
        assertEquals("v", spec.outputs.get("k"));
    }

    @Test
    public void cancelsOnMainThreadOnly() {
        var flag = new AtomicBoolean();
        var b = new SessionConfigBuilder();
        var cb = new SessionCaptureCallback();
        b.captureBuilder.cameraCallbacks.add(cb);
        b.sessionCallbacks.add(cb);
        // Off the main thread kind 8 throws IllegalStateException and changes nothing; on the test
        // thread it sets the flag and removes the callback from both the session and capture
        // callback lists.
        var off = Executors.newSingleThreadExecutor().submit(() -> run(flag, b, cb, 8));
        assertTrue(assertThrows(ExecutionException.class, off::get).getCause() instanceof IllegalStateException);
        assertFalse(flag.get() || b.sessionCallbacks.isEmpty());
        run(flag, b, cb, 8);
        assertTrue(flag.get() && b.sessionCallbacks.isEmpty() && b.captureBuilder.cameraCallbacks.isEmpty());
    }

    @Test
    public void audioCallbackOnlyBeforeStart() {
        var b = new audiosettings.AudioSettingsBuilder();
        b.sampleRate = 44100;
        b.channelCount = 1;
        b.audioFormat = 2;
        var source = new AudioRecorderSource(direct, b.build());
        var cb = new ValuePair(null, null);
        // Kind 9 stores the callback and its executor, but in states 2 and 3 it fails with
        // AssertionError instead.
        new MultiTaskRunnable(source, cb, direct, 9).run();
        assertTrue(source.callback == cb && source.callbackExecutor == direct);
        for (int state : new int[] {2, 3}) {
            source.setState(state);
            assertThrows(AssertionError.class, () -> new MultiTaskRunnable(source, null, direct, 9).run());
        }
    }

    @Test
    public void observers() {
        var value = new StateValue("v");
        StateObserver o = got::add, o2 = got::add;
        var posted = new ArrayList<Runnable>();
        Executor ex = posted::add;
        var observable = new EncoderObservable(direct, value);
        // Kinds 10 and 12 register an observer with its executor; each observer receives the
        // current value once, posted through that executor, so nothing arrives until the posted
        // tasks run.
        new MultiTaskRunnable(new AudioEncoderSession(observable), o, ex, 10).run();
        new MultiTaskRunnable(observable, o2, ex, 12).run();
        assertEquals(Map.of(o, ex, o2, ex), observable.observers);
        assertTrue(got.isEmpty());
        posted.forEach(Runnable::run);
        assertEquals(List.of(value, value), got);
    }

    /**
     * Creates a real codec for the MIME type with a 64x64 video or 44.1 kHz mono audio format and
     * forces its state field.
     */
    MediaEncoder encoder(String t, int state) throws IOException {
        var f = t.startsWith("video") ? MediaFormat.createVideoFormat(t, 64, 64) : MediaFormat.createAudioFormat(t, 44100, 1);
        var e = new MediaEncoder("enc", MediaCodec.createEncoderByType(t), f);
        e.state = state;
        return e;
    }

    @Test
    public void encoderStops() throws IOException {
        var e = encoder("video/avc", 5);
        // Starting from state 5 with the stop action setting state 7, kind 11 is expected to flush
        // and leave the encoder in state 9.
        run(e, List.of(), (Runnable) () -> e.setState(7), 11);
        assertTrue(e.flushed && e.state == 9);
        var e2 = encoder("audio/mp4a-latm", 6);
        // From state 6 with a non-empty list the action runs and the encoder ends in state 3.
        run(e2, List.of(1), (Runnable) () -> got.add(1), 11);
        assertEquals(3, e2.state);
        var e3 = encoder("video/avc", 5);
        // With flushing disabled the action still runs, observes flushed as false, and the encoder
        // ends in state 2.
        e3.flushDisabled = true;
        run(e3, List.of(), (Runnable) () -> got.add(e3.flushed), 11);
        assertTrue(e3.state == 2 && got.equals(List.of(1, false)));
        var e4 = encoder("video/avc", 8);
        // From state 8 a null action is accepted; nothing is flushed and the state becomes 1.
        run(e4, List.of(), null, 11);
        assertTrue(!e4.flushed && e4.state == 1);
    }

    @Test
    public void postsEncoderCallback() throws IOException {
        var r = new EncoderCallbackRegistrar(encoder("audio/mp4a-latm", 2));
        var cb = mock(EncoderCallback.class);
        // Kind 13 posts onEncodeStop through the executor; a rejecting executor is tolerated and
        // state 8 posts nothing, so the callback fires exactly once.
        new MultiTaskRunnable(r, cb, direct, 13).run();
        verify(cb).onEncodeStop();
        new MultiTaskRunnable(r, cb, (Executor) x -> {
            throw new RejectedExecutionException();
        }, 13).run();
        r.encoder.state = 8;
        new MultiTaskRunnable(r, cb, direct, 13).run();
        verify(cb, times(1)).onEncodeStop();
    }

    /**
     * Keeps whichever the loader reports, the font bytes or the failure.
     */
    class Load implements LoadCallback {
        Object out;
        public void onLoaded(byte[] f) { out = f; }
        public void onFailed(Throwable t) { out = t; }
    }

    Object loadFont() throws Exception {
        var cb = new Load();
        var ex = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // awaitTermination returning true shows that the run shut the pool down once it had
        // delivered a result.
        run(new ContextHolder(ctx), cb, ex, 14);
        assertTrue(ex.awaitTermination(5, TimeUnit.SECONDS));
        return cb.out;
    }

    @Test
    public void emojiFont() throws Exception {
        // Without a matching font provider the failure message mentions not available.
        assertTrue(((Throwable) loadFont()).getMessage().contains("not available"));
        var p = new ProviderInfo();
        p.authority = "fonts";
        p.packageName = ctx.getPackageName();
        p.name = "Fonts";
        var pm = shadowOf(ctx.getPackageManager());
        pm.addOrUpdateProvider(p);
        pm.addIntentFilterForProvider(new ComponentName(ctx, p.name), new IntentFilter(FontConfigs.ACTION_LOAD_FONT));
        shadowOf(ctx.getContentResolver()).registerInputStream(Uri.parse("content://fonts"), new ByteArrayInputStream(new byte[] {7}));
        assertArrayEquals(new byte[] {7}, (byte[]) loadFont());
    }

    @Test
    public void transitions() {
        var parent = new FrameLayout(ctx);
        var v = new View(ctx);
        parent.addView(v);
        // The removed view stays in a pending transition; kind 15 is expected to leave it detached
        // and mark the operation complete.
        parent.startViewTransition(v);
        parent.removeView(v);
        var op = new EffectOperation();
        run(parent, v, new AnimationEffect(op), 15);
        assertTrue(v.getParent() == null && op.complete);
        run(op, op, new TransitionEffect(), 16);
        // A null second operand raises a NullPointerException naming outFragment.
        assertTrue(assertThrows(NullPointerException.class, () -> run(op, null, new TransitionEffect(), 16)).getMessage().contains("outFragment"));
        v.layout(0, 0, 30, 20);
        var r = new Rect();
        // Kind 17 fills the rect with the view's laid-out bounds.
        run(new TransitionHelper(), v, r, 17);
        assertEquals(new Rect(0, 0, 30, 20), r);
    }

    @Test
    public void handlesIntent() {
        var intent = new Intent("x");
        TaskCompletion c = new TaskCompletion(), c2 = new TaskCompletion();
        // Kind 18 calls handleIntent and completes the task successfully even when handleIntent
        // throws, while the exception still propagates to the caller.
        run(new IntentHandlerService() {
            public void handleIntent(Intent i) { got.add(i); }
        }, intent, c, 18);
        assertEquals(List.of(intent), got);
        assertThrows(IllegalStateException.class, () -> run(new IntentHandlerService() {
            public void handleIntent(Intent i) { throw new IllegalStateException(); }
        }, intent, c2, 18));
        assertTrue(c.task.isSuccessful() && c2.task.isSuccessful());
    }

    @Test
    public void invokesMethodAndSynthesizesKey() {
        var invoker = new MethodInvoker();
        // Without a channel nothing is sent; once set, exactly one message goes to ch carrying the
        // method name and argument.
        run(invoker, "m", "a", 19);
        invoker.channel = new MethodDispatcher(rec, "ch");
        run(invoker, "m", "a", 19);
        assertEquals(List.of(1, "ch", List.of("m", "a")), List.of(sends, channel, sent));
        var synth = new KeyEventSynthesizer(rec);
        synth.pressedKeys.put(1L, 2L);
        // Kind 20 sends a synthesized key message starting with the event time 555 and removes the
        // matching pressed-key entry.
        run(synth, new KeyInfo(1L, 2L), new KeyEvent(0, 555, 0, 29, 0), 20);
        assertEquals(List.of(555L, false, 1L, 2L, true), sent);
        assertTrue(synth.pressedKeys.isEmpty());
    }

    @Test
    public void announcesCameraProvider() {
        var api = new CompositeHelper(0);
        api.messenger = rec;
        api.registry = new InstanceRegistry();
        var provider = new CameraProviderHandle();
        var cb = new ResultCallbackImpl(got::add);
        var f = new ObservableFuture<>();
        f.complete(provider);
        // Run twice with the same provider, it is announced once, yet the callback receives the
        // result on both runs.
        run(api, f, cb, 21);
        run(api, f, cb, 21);
        assertEquals(List.of(1, "dev.flutter.pigeon.ProcessCameraProviderFlutterApi.create", List.of(api.registry.getIdentifier(provider))), List.of(sends, channel, sent));
        assertEquals(List.of(sent, sent), got);
        var bad = new ObservableFuture<>();
        bad.completeExceptionally(new IOException());
        // A failed future reports an error list whose first entry is the exception class name.
        run(api, bad, cb, 21);
        assertEquals("ExecutionException", ((List) got.get(2)).get(0));
    }

    @Test
    public void appInitAndAutoInit() throws Exception {
        var app = new FirebaseAppHandle("app", Map.of("apiKey", "key"));
        app.dataCollectionEnabled = true;
        var c = new TaskCompletion();
        var core = new CorePluginHandler();
        // Kind 22 completes with an AppInitResult holding the name, api key, collection flag and
        // an empty constants map; a null name or a deleted app fails with a message naming the
        // cause.
        run(core, app, c, 22);
        var r = (AppInitResult) c.task.getResult();
        assertEquals(List.of("app", "key", true, Map.of()), List.of(r.name, r.options.apiKey, r.dataCollectionEnabled, r.pluginConstants));
        app.name = null;
        assertTrue(fails(core, app, 22).getMessage().contains("name"));
        app.name = "app";
        app.deleted = true;
        assertTrue(fails(core, app, 22).getMessage().contains("deleted"));
        c = new TaskCompletion();
        // Kind 3 sets messaging auto-init from the enabled entry and reports the new value; kind
        // 23 with an empty map fails with NullPointerException.
        run(new MessagingPluginHandler(), Map.of("enabled", true), c, 3);
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertEquals(true, ((Map) c.task.getResult()).get("isAutoInitEnabled"));
        assertTrue(fails(new MessagingPluginHandler(), Map.of(), 23) instanceof NullPointerException);
    }
}
