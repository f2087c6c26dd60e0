/*
 * Exercises CameraHolder under Robolectric and Mockito, building it through a different
 * constructor in each test. The tests cover session creation and validation, camera state
 * publishing and ordered evaluation. They also cover log tag rules, capture and permission
 * callbacks, and image reader wrapping. Further tests check EXIF and 3A values from a capture
 * result, quirk filtering of video profiles, and binder service calls. The rest check audio
 * settings, IPC-backed task chaining and backend loading. Tests that cross threads idle the main
 * looper before asserting.
 */
package app.camera;

import static android.hardware.camera2.CaptureResult.*;
import static cameraimpl.InternalCameraState.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.content.*;
import android.graphics.*;
import android.hardware.camera2.*;
import android.hardware.camera2.params.*;
import android.os.*;
import android.util.*;
import android.view.Surface;
import androidx.lifecycle.MutableLiveData;
import audiosettings.AudioSettingsBuilder.Settings;
import audiospec.AudioMediaSpec;
import callback.CaptureCallbackEvent;
import cameracompat.*;
import cameracore.*;
import cameraimpl.*;
import capturelistener.CaptureListener;
import capturerequest.PendingCaptureRequest;
import channelapi.ResultSink;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.gms.internal.measurement.*;
import devicequirk.SizeQuirk;
import events.EventHolder;
import imageinfo.CaptureImageInfo;
import imagewrap.ImageInfoWrapper;
import java.util.*;
import java.util.concurrent.Executor;
import mediautil.ExifBuilder;
import messenger.IpcConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import registry.QuirkSet;
import sessionconfig.*;
import sessionconfig.SessionConfiguration;
import signal.*;
import smsapi.*;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class CameraHolderTest {
    /**
     * Runs each task at once on the calling thread, so callbacks finish before the next line.
     */
    final Executor ex = Runnable::run;
    final Class<IllegalArgumentException> iae = IllegalArgumentException.class;

    /**
     * Fake binder service: checks the interface token, records what was sent in got and keeps the
     * callback binder that follows.
     */
    static class Svc extends Binder {
        String desc, got;
        IBinder cb;

        Svc(String d) {
            desc = d;
        }

        @Override
        protected boolean onTransact(int c, Parcel d, Parcel r, int f) {
            d.enforceInterface(desc);
            // Code 6 records just "6" with no string read; any other code is followed by a string,
            // so code 2 carrying "+1" gives "2+1".
            got = c == 6 ? "6" : c + d.readString();
            // The callback binder comes after the string, or right after the token for code 6; the
            // test transacts on it to answer the caller.
            cb = d.readStrongBinder();
            return true;
        }
    }

    @Test
    public void createSession() throws Exception {
        var s = new Surface(new SurfaceTexture(0));
        var oc = new OutputConfiguration(s);
        // This physical camera id is later expected in the CameraDeviceCompat log.
        oc.setPhysicalCameraId("p1");
        List outs = List.of(new OutputConfigItem(oc));
        // collectSurfaces pulls the Surface out of each OutputConfigItem.
        assertEquals(List.of(s), CameraHolder.collectSurfaces(outs));
        var dev = mock(CameraDevice.class);
        var cb = mock(CameraCaptureSession.StateCallback.class);
        var sc = new SessionConfiguration(0, outs, ex, cb);
        var ok = new CameraDeviceConfig(sc);
        // A configuration with no outputs list, or (next line) no executor, is rejected with
        // IllegalArgumentException.
        assertThrows(iae, () -> CameraHolder.validateConfig(dev, new CameraDeviceConfig(new SessionConfiguration(0, null, ex, cb))));
        assertThrows(iae, () -> CameraHolder.validateConfig(dev, new CameraDeviceConfig(new SessionConfiguration(0, outs, null, cb))));
        var handler = new Handler(Looper.getMainLooper());
        // HandlerHolder supplies the handler that createCaptureSession must receive.
        var h = new CameraHolder(dev, new HandlerHolder(handler));
        h.createSession(ok);
        // The device gets an adapter, not the caller's callback; invoking the adapter must forward
        // onConfigured.
        var cap = org.mockito.ArgumentCaptor.forClass(SessionStateCallbackAdapter.class);
        verify(dev).createCaptureSession(eq(List.of(s)), cap.capture(), same(handler));
        cap.getValue().onConfigured(null);
        verify(cb).onConfigured(null);
        assertTrue(ShadowLog.getLogsForTag("CameraDeviceCompat").get(0).msg.contains("p1"));
        // A device access error surfaces as CameraAccessFailure with the original exception as
        // cause.
        var cae = new CameraAccessException(3);
        doThrow(cae).when(dev).createCaptureSession(anyList(), any(), any());
        assertSame(cae, assertThrows(CameraAccessFailure.class, () -> h.createSession(ok)).getCause());
        // Session type 1 is refused, and so is the accepted config once the shared
        // SessionConfiguration gains an input configuration.
        assertThrows(iae, () -> h.createSession(new CameraDeviceConfig(new SessionConfiguration(1, outs, ex, cb))));
        sc.inputConfiguration = new InputConfiguration(4, 3, 35);
        assertThrows(iae, () -> h.createSession(ok));
    }

    @Test
    public void updateState() {
        var st = new CameraStateStore();
        var h = new CameraHolder(st);
        // secondary holds the published public state.
        var live = (MutableLiveData) h.secondary;
        var first = live.getValue();
        // Before any update the public state is type 5 with no error.
        assertEquals(new PublicCameraState(5, null), first);
        // A CLOSED update without error leaves the very same value object in place.
        h.updateState(CLOSED, null);
        assertSame(first, live.getValue());
        var err = new CameraErrorInfo();
        // Expected public type per InternalCameraState, indexed by ordinal. For example, ordinals
        // 2 and 3 both map to 3, and ordinals 4 and 6 both map to 4.
        int[] want = {1, 2, 3, 3, 4, 5, 4, 5};
        for (InternalCameraState s : InternalCameraState.values()) {
            h.updateState(s, err);
            // The state with ordinal 0 never carries the error, even though err is passed.
            assertEquals(new PublicCameraState(want[s.ordinal()], s.ordinal() == 0 ? null : err), live.getValue());
        }
        // A store entry in CLOSING changes how PENDING_OPEN is reported: type 2 with no error.
        var e = new CameraStateEntry();
        e.state = CLOSING;
        st.states.put("1", e);
        h.updateState(PENDING_OPEN, err);
        assertEquals(new PublicCameraState(2, null), live.getValue());
    }

    /**
     * Builds a function that marks key on the event reached through its first argument and returns
     * result, showing which functions ran.
     */
    static EvalFunction put(String key, EvalValue result) {
        return (scope, args) -> {
            ((MeasurementEvent) ((EventArgument) args.get(0)).holder.current).params.put(key, 1);
            return result;
        };
    }

    @Test
    public void evaluate() {
        var h = new CameraHolder(26);
        var ev = new EventHolder();
        ev.current = new MeasurementEvent();
        // Entries are added in descending key order; the TreeMap still iterates them as 1, 2, 3.
        var p = (TreeMap) h.primary;
        p.put(3, put("c", () -> 1.0));
        p.put(2, put("b", new NumberValue(2.0)));
        p.put(1, put("a", new NumberValue(1.0)));
        ((TreeMap) h.secondary).put(1, put("d", new NumberValue(2.0)));
        h.evaluate(null, ev);
        // Only primary's key-1 function and secondary's function ran; b and c, later in primary's
        // order, were never evaluated.
        assertEquals(Set.of("a", "d"), ((MeasurementEvent) ev.current).params.keySet());
    }

    @Test
    public void logError() {
        // A 24-character tag is rejected.
        assertThrows(iae, () -> new CameraHolder("t".repeat(24)));
        // The second argument is prepended to each message logged under the given tag.
        new CameraHolder("T", "p:").logError("Out", "m1", null);
        new CameraHolder("T", "").logError("Out", "m2", null);
        var logs = ShadowLog.getLogsForTag("Out");
        assertEquals("p:m1", logs.get(0).msg);
        assertEquals("m2", logs.get(1).msg);
    }

    @Test
    public void listeners() {
        var l = mock(CaptureListener.class);
        var h = new CameraHolder(l, 9, new Handler(Looper.getMainLooper()));
        // Event kind 0 carries a result and kind 3 a failure code. Both pass through the handler,
        // so nothing arrives until the main looper runs.
        h.dispatchCaptureEvent(new CaptureCallbackEvent(0, "r"));
        h.dispatchCaptureEvent(new CaptureCallbackEvent(3, null));
        verifyNoInteractions(l);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        verify(l).onCaptureResult("r");
        verify(l).onCaptureFailed(3);
        var sink = mock(ResultSink.class);
        // With a result sink and no handler, complete and requestInProgress answer the sink
        // without idling.
        h = new CameraHolder(sink, 9, null);
        h.complete(true);
        h.requestInProgress();
        verify(sink).success(true);
        // The error code is fixed; any message is accepted and the details must be null.
        verify(sink).error(eq("permissionRequestInProgress"), anyString(), isNull());
    }

    @Test
    public void imageReader() {
        var r = mock(ImageCapture.class);
        // Images are tagged under key k; the first value, 7, is expected on the first image
        // acquired.
        var req = new PendingCaptureRequest();
        req.tagKey = "k";
        req.tagValues = List.of(7, 8);
        var h = new CameraHolder(r, 9, req);
        var img = new ImageProxy(null, new Size(4, 3), new ImageInfoWrapper(new CaptureImageInfo(null, null, 9L)));
        when(r.acquireLatestImage()).thenReturn(img);
        // The reader yields the image once, then null.
        when(r.acquireNextImage()).thenReturn(img, (CapturedImage) null);
        var w = (ImageProxy) h.acquireLatestImage();
        assertEquals(img.size, w.size);
        // The wrapper keeps the image size and adds tag k = 7.
        assertEquals(7, w.info.info.tags.values.get("k"));
        // The next image is refused with IllegalStateException; once the reader returns null, the
        // wrapper returns null too.
        assertThrows(IllegalStateException.class, h::acquireNextImage);
        assertNull(h.acquireNextImage());
        // These getters and close are checked below only for reaching the reader.
        h.getWidth();
        h.getMaxImages();
        h.getHeight();
        h.getImageFormat();
        h.getSurface();
        var got = new ArrayList<ImageCapture>();
        // Registered on the reader with the same executor; the reader's callback must report the
        // wrapper h, not the reader.
        h.setOnImageAvailableListener(got::add, ex);
        h.clearOnImageAvailableListener();
        h.close();
        var cap = org.mockito.ArgumentCaptor.forClass(ImageAvailableListener.class);
        verify(r).setOnImageAvailableListener(cap.capture(), same(ex));
        cap.getValue().onImageAvailable(r);
        assertEquals(List.of(h), got);
        verify(r).getWidth();
        verify(r).getMaxImages();
        verify(r).getHeight();
        verify(r).getImageFormat();
        verify(r).getSurface();
        verify(r).clearOnImageAvailableListener();
        verify(r).close();
    }

    @Test
    public void captureResult() {
        var cr = mock(CaptureResult.class);
        // Camera2 key and value pairs stubbed on the mock result; unlisted keys, such as the
        // sensor timestamp, return null.
        Object[] kv = {SCALER_CROP_REGION, new Rect(0, 0, 640, 480), SENSOR_EXPOSURE_TIME, 10_000_000L, LENS_APERTURE, 1.8f,
                SENSOR_SENSITIVITY, 40000, CONTROL_POST_RAW_SENSITIVITY_BOOST, 200, LENS_FOCAL_LENGTH, 4.38f, CONTROL_AWB_MODE, 0,
                FLASH_STATE, 3, CONTROL_AF_STATE, 4, CONTROL_AE_STATE, 4, CONTROL_AWB_STATE, 2, CONTROL_AF_MODE, 3};
        for (int i = 0; i < kv.length; i += 2) {
            doReturn(kv[i + 1]).when(cr).get((Key) kv[i]);
        }
        // The orientation read throws at first, so no Orientation attribute is expected.
        when(cr.get(JPEG_ORIENTATION)).thenThrow(new java.nio.BufferUnderflowException());
        var h = new CameraHolder(cr);
        var b = new ExifBuilder();
        h.populateExifData(b);
        // Derived values: 640x480 from the crop region, 10,000,000 ns as 0.01 s, a 4.38 focal
        // length as 4380/1000, and sensitivity 40000 with boost 200 reported as 65535. replace
        // strips the Pair class name from each entry.
        assertEquals("[{Flash 1}, {ImageWidth 640}, {ImageLength 480}, {ExposureTime 0.01}, {FNumber 1.8}, {SensitivityType 3}, "
                + "{PhotographicSensitivity 65535}, {FocalLength 4380/1000}, {WhiteBalance 1}]", b.attributes.toString().replace("Pair", ""));
        // Camera2 state 4 for AF and AE and state 2 for AWB map to LOCKED_FOCUSED, FLASH_REQUIRED
        // and CONVERGED.
        assertEquals(List.of(AfState.LOCKED_FOCUSED, AeState.FLASH_REQUIRED, AwbState.CONVERGED), List.of(h.getAfState(), h.getAeState(), h.getAwbState()));
        // AF mode 3 and flash state 3 both read as 4; the unstubbed timestamp gives -1.
        assertEquals(List.of(4, 4, -1L), List.of(h.getAfMode(), h.getFlashState(), h.getTimestamp()));
        assertSame(ImageOutputConfig.EMPTY, h.getTags());
        doReturn(90).when(cr).get(JPEG_ORIENTATION);
        h.populateExifData(b);
        // A JPEG orientation of 90 degrees becomes EXIF orientation "6".
        assertTrue(b.attributes.contains(new Pair<>("Orientation", "6")));
    }

    @Test
    public void quirks() {
        // q1 lists both sizes, q2 only 1920x1080.
        SizeQuirk q1 = () -> List.of(new Size(640, 480), new Size(1920, 1080));
        SizeQuirk q2 = () -> List.of(new Size(1920, 1080));
        VideoProfileEntry hd = new VideoProfileEntry(), vga = new VideoProfileEntry();
        hd.width = 1920;
        hd.height = 1080;
        vga.width = 640;
        vga.height = 480;
        var cc = mock(CameraControl.class);
        when(cc.hasProfile(anyInt())).thenReturn(true);
        // Profile 1 holds both sizes, profile 2 only 640x480.
        when(cc.getProfiles(1)).thenReturn(new OutputConfigSet(30, 2, List.of("a"), List.of(vga, hd)));
        when(cc.getProfiles(2)).thenReturn(new OutputConfigSet(30, 2, List.of(), List.of(vga)));
        var h = new CameraHolder(cc, new QuirkSet(List.of(q1, q2)));
        // 640x480 is dropped because q2 does not list it. Profile 2 is left empty, so hasProfile
        // is false and getProfiles returns null, while profile 1 keeps only its 1920x1080 entry.
        assertEquals(List.of(true, false), List.of(h.hasProfile(1), h.hasProfile(2)));
        assertEquals(List.of(hd), h.getProfiles(1).getVideoProfiles());
        assertNull(h.getProfiles(2));
    }

    @Test
    public void accept() throws Exception {
        var s = new Svc("signal.ISignalService");
        var src = new CompletionSource();
        // Kind 24 calls the signal service with code 6 and passes a callback binder.
        new CameraHolder(null, 24, "x").accept(new MessageSender(new SignalService(s)), src);
        assertEquals("6", s.got);
        var p = Parcel.obtain();
        p.writeInt(0);
        // Status 0 sent through the callback completes src successfully.
        s.cb.transact(1, p, null, 0);
        assertTrue(src.task.isSuccessful());
        var m = new Svc("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
        // Kind 3 sends code 2 with "+1"; Svc enforces the SMS retriever token, so the holder must
        // write it itself.
        new CameraHolder(null, 3, "+1").accept(new SmsApiClient(new SmsApiService(m)), src);
        assertEquals("2+1", m.got);
    }

    @Test
    public void audioSettings() {
        var p = new AudioProfileInfo();
        p.channels = 1;
        p.sampleRate = 44100;
        var s = (Settings) new CameraHolder(new AudioMediaSpec(), 9, p).get();
        // Channel count and sample rate come from the profile; source 5 and format 2 are expected
        // with a default AudioMediaSpec.
        assertEquals(List.of(5, 2, 1, 44100), List.of(s.audioSource, s.audioFormat, s.channelCount, s.sampleRate));
    }

    /**
     * An already successful task holding v.
     */
    static TaskState done(Object v) {
        var t = new TaskState();
        t.setResult(v);
        return t;
    }

    @Test
    public void thenOnComplete() {
        Bundle req = new Bundle(), m = new Bundle();
        var app = RuntimeEnvironment.getApplication();
        // Only execute is made to run inline; other calls on this mock do nothing.
        var se = mock(java.util.concurrent.ScheduledExecutorService.class);
        doAnswer(i -> { i.<Runnable>getArgument(0).run(); return null; }).when(se).execute(any());
        // The bound service echoes each message back to replyTo with the same arg1 and data,
        // answering that request id.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(null, new Messenger(new Handler(Looper.getMainLooper(), q -> {
            var a = Message.obtain(null, 0, q.arg1, 0);
            a.setData(q.getData());
            try { q.replyTo.send(a); } catch (RemoteException e) { }
            return true;
        })).getBinder());
        var h = new CameraHolder(new IpcConnection(new IpcConnection.Client(app, se, new Intent().setPackage("p"))), 9, req);
        // This key makes then send req over the connection. The echoed answer becomes the task
        // result once the main looper delivers the messages.
        m.putString("google.messenger", "x");
        var t = (PendingTask) h.then(done(m));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(req, t.getResult());
        TaskState plain = done(new Bundle()), failed = new TaskState();
        failed.setException(new Exception());
        // Without that key, or for a failed task, then returns the given task unchanged.
        assertSame(plain, h.then(plain));
        assertSame(failed, h.then(failed));
        var s = new CompletionSource();
        var map = new HashMap(Map.of(s, 1));
        // As a completion listener, this holder removes s from map once s completes.
        s.task.addOnCompleteListener(ex, new CameraHolder(s, 9, new ValuePair(null, map)));
        s.setResult(null);
        assertTrue(map.isEmpty());
    }

    @Test
    public void loadBackend() {
        var h = new CameraHolder(RuntimeEnvironment.getApplication());
        // The application context resolves "cct" to CctBackendFactory and records the
        // name-to-class-name mapping in secondary.
        assertTrue(h.loadBackend("cct") instanceof CctBackendFactory);
        assertEquals(Map.of("cct", CctBackendFactory.class.getName()), h.secondary);
        var e = new CameraHolder(mock(Context.class));
        // A mocked context yields no backend and an empty map.
        assertNull(e.loadBackend("cct"));
        assertEquals(Map.of(), e.secondary);
        // A name mapped to a class that does not exist yields null.
        h.secondary = Map.of("x", "no.Such");
        assertNull(h.loadBackend("x"));
    }
}
