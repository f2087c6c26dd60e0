/*
 * Exercises TaskRunnable, which runs one mode-selected action on a target with a data argument:
 * recorder video-source transitions, surface and callback deliveries, audio source and encoder
 * bookkeeping, codec error and format handling, operation posting, job finishing, a delayed warmup
 * and JPEG processing. Tests use either the direct executor or queue, which holds posted work
 * until drain runs it, so state can be checked both before and after deferred work. got collects
 * whatever the callbacks deliver.
 */
package app.task;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.*;
import android.media.*;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import app.audio.AudioRecorderSource;
import app.encoder.MediaEncoder;
import app.futures.FutureCompleter;
import app.runtime.CallbackDispatcher;
import app.sync.GuardedWork;
import audio.*;
import audiosettings.AudioSettingsBuilder;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.ValuePair;
import concurrent.Completer;
import core.*;
import encoder.*;
import font.FontCallback;
import image.ImageProcessor;
import layout.LayoutListener;
import operation.*;
import result.Receiver;
import state.Result;
import strictmode.Violation;
import window.LayoutInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final List<Object> got = new ArrayList<>();
    private final List<Runnable> queue = new ArrayList<>();
    private final Executor direct = Runnable::run;

    private static void run(Object target, int mode, Object data) {
        new TaskRunnable(target, mode, data).run();
    }

    /**
     * Runs queued tasks first in, first out, including any they enqueue, until none remain.
     */
    private void drain() {
        while (!queue.isEmpty()) {
            queue.remove(0).run();
        }
    }

    private static MediaEncoder encoder() throws Exception {
        return new MediaEncoder("enc", MediaCodec.createEncoderByType("audio/mp4a-latm"),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));
    }

    /**
     * Audio source with source 1, 44.1 kHz, mono and format 2, running on the given executor.
     */
    private static AudioRecorderSource source(Executor executor) {
        AudioSettingsBuilder b = new AudioSettingsBuilder();
        b.audioSource = 1;
        b.sampleRate = 44100;
        b.channelCount = 1;
        b.audioFormat = 2;
        return new AudioRecorderSource(executor, b.build());
    }

    /**
     * Records error causes, encoded data and the executed output config into got; stop
     * notifications are ignored.
     */
    private EncoderCallback callback() {
        return new EncoderCallback() {
            public void onEncodeStop() {}
            public void onEncodeError(int code, String message, Throwable cause) { got.add(cause); }
            public void onEncodedData(EncodedData data) { got.add(data); }
            public void onOutputConfig(GuardedWork config) { got.add(config.execute()); }
        };
    }

    @Test
    public void videoSourceState() throws Exception {
        Recorder r = new Recorder(direct);
        MediaEncoder enc = encoder();
        r.videoEncoder = enc;
        // Going inactive after streaming releases the video encoder: the field is cleared and the
        // encoder reaches state 9.
        run(r, 0, VideoSourceState.ACTIVE_STREAMING);
        run(r, 0, VideoSourceState.INACTIVE);
        assertEquals(VideoSourceState.INACTIVE, r.videoSourceState);
        assertNull(r.videoEncoder);
        assertEquals(9, enc.state);

        // A persistent recording only flags a reset before the next start and emits no event; a
        // non-persistent one gets an event with error 4 and is cleared.
        r.activeSurface = new Surface(new SurfaceTexture(0));
        RecordingSession persistent = new RecordingSession(true, direct, got::add);
        r.inProgressRecording = persistent;
        run(r, 0, VideoSourceState.ACTIVE_STREAMING);
        run(r, 0, VideoSourceState.INACTIVE);
        assertTrue(r.needsResetBeforeNextStart);
        assertTrue(got.isEmpty());
        r.inProgressRecording = new RecordingSession(false, direct, got::add);
        run(r, 0, VideoSourceState.ACTIVE_STREAMING);
        run(r, 0, VideoSourceState.INACTIVE);
        assertEquals(4, ((SessionEvent) got.get(0)).error);
        assertNull(r.inProgressRecording);

        // Across these four transitions signalSourceStopped is called exactly once and the stored
        // timeout ends cancelled.
        Encoder video = spy(encoder());
        r.videoEncoder = video;
        FutureTask<Object> timeout = new FutureTask<>(() -> null);
        r.nonStreamingTimeout = timeout;
        run(r, 0, VideoSourceState.ACTIVE_NON_STREAMING);
        run(r, 0, VideoSourceState.ACTIVE_NON_STREAMING);
        run(r, 0, VideoSourceState.ACTIVE_STREAMING);
        run(r, 0, VideoSourceState.ACTIVE_NON_STREAMING);
        assertTrue(timeout.isCancelled());
        verify(video, times(1)).signalSourceStopped();
    }

    @Test
    public void streamInfoOnRecorderExecutor() {
        Recorder r = new Recorder(queue::add);
        // Mode 1 defers the state change to the recorder's executor, so the state stays INACTIVE
        // until the queue drains.
        run(r, 1, new StreamInfo(r, VideoSourceState.ACTIVE_STREAMING));
        assertEquals(VideoSourceState.INACTIVE, r.videoSourceState);
        drain();
        assertEquals(VideoSourceState.ACTIVE_STREAMING, r.videoSourceState);
    }

    @Test
    public void deliveries() {
        Surface surface = new Surface(new SurfaceTexture(0));
        run(new SurfaceProvider(got::add), 5, surface);
        SurfaceListener surfaceListener = got::add;
        run(surfaceListener, 19, surface);
        run((FontCallback) got::add, 20, Typeface.DEFAULT);
        LayoutInfo info = new LayoutInfo();
        run(new LayoutListener(got::add), 26, info);
        run((Receiver) got::add, 28, "data");
        // A null target in mode 28 drops the data without failing.
        run(null, 28, "dropped");
        EncodedData data = new EncodedData();
        run(callback(), 15, data);
        assertEquals(Arrays.asList(surface, surface, Typeface.DEFAULT, info, "data", data), got);
    }

    @Test
    public void outputRefreshAndRegistry() {
        OutputConfig config = new OutputConfig();
        CaptureOutput out = new CaptureOutput(config, got::add);
        // Mode 3 forwards only the output's own config instance; an equal-looking new instance is
        // ignored.
        run(out, 3, new OutputConfig());
        assertTrue(got.isEmpty());
        run(out, 3, config);
        assertEquals(Collections.singletonList(config), got);

        CaptureCallback cb = new CaptureCallback() {};
        RegistryImpl reg = new RegistryImpl();
        reg.base.callbacks.add(cb);
        reg.listeners.add(cb);
        // Mode 4 removes the callback from both the base callback list and the listener list.
        run(cb, 4, reg);
        assertTrue(reg.base.callbacks.isEmpty() && reg.listeners.isEmpty());
    }

    @Test
    public void audioSource() throws Exception {
        AudioSource source = source(direct);
        BufferProvider p = (BufferProvider) encoder().input;
        // Mode 6 stores the buffer provider, but in state 3 it fails with AssertionError.
        run(source, 6, p);
        assertSame(p, source.bufferProvider);
        source.state = 3;
        assertThrows(AssertionError.class, () -> run(source, 6, p));

        Recorder recorder = new Recorder(direct);
        source.amplitude = 0.25;
        // Mode 8 copies the source's amplitude onto the recorder held in the pair's second slot.
        run(source, 8, new ValuePair(null, recorder));
        assertEquals(0.25, recorder.audioAmplitude, 0);

        ValuePair holder = new ValuePair((functional.Consumer<Object>) got::add, null);
        AudioException error = new AudioException();
        // Mode 9 passes only AudioException to the consumer; other exceptions are dropped.
        run(holder, 9, error);
        run(holder, 9, new IllegalStateException());
        assertEquals(Collections.singletonList(error), got);
    }

    @Test
    public void audioSourceRelease() {
        AudioRecorderSource source = source(queue::add);
        source.state = 2;
        source.sending = true;
        source.bufferProvider = new Encoder.BufferInput();
        FutureCompleter completer = new FutureCompleter();
        // The release runs on the queued executor, so nothing is released before drain.
        assertEquals("AudioSource-release", new CallbackDispatcher(10, source).attachCompleter(completer));
        assertFalse(source.silentStream.released);
        drain();
        assertEquals(AudioRecord.STATE_UNINITIALIZED, source.audioStream.record.getState());
        assertTrue(source.silentStream.released);
        assertNull(source.bufferProvider);
        assertFalse(source.sending);
        assertEquals(3, source.state);
        assertTrue(completer.future.isDone() && !completer.future.isCompletedExceptionally());

        Completer<Void> again = new Completer<>();
        source.sending = true;
        // After release, mode 7 completes at once and leaves sending as it is.
        run(source, 7, again);
        assertTrue(source.sending && again.future.isDone());

        RuntimeException failure = new RuntimeException("busy");
        AudioSource failing = spy(source(direct));
        // If stopSending throws, mode 7 fails the completer with that exception as the cause.
        doThrow(failure).when(failing).stopSending();
        Completer<Void> failed = new Completer<>();
        run(failing, 7, failed);
        assertSame(failure, assertThrows(Exception.class, failed.future::join).getCause());
    }

    @Test
    public void encoderSetsAndListeners() throws Exception {
        MediaEncoder enc = encoder();
        Completer<Object> c = new Completer<>();
        enc.completers.add(c);
        // Modes 10 and 11 remove the given completer and buffer from the encoder's collections.
        run(enc, 10, c);
        OutputBuffer b = new OutputBuffer();
        enc.buffers.add(b);
        run(enc, 11, b);
        assertTrue(enc.completers.isEmpty() && enc.buffers.isEmpty());

        Result result = new Result("v");
        Listener listener = got::add;
        ListenerMap map = new ListenerMap();
        map.listeners.put(listener, direct);
        // Mode 13 hands the result to the entry's listener on its executor; mode 14 removes the
        // listener from the map.
        run(map.listeners.entrySet().iterator().next(), 13, result);
        run(map, 14, listener);
        assertTrue(map.listeners.isEmpty());
        assertEquals(Collections.singletonList(result), got);
    }

    @Test
    public void codecError() throws Exception {
        MediaEncoder enc = encoder();
        enc.callback = callback();
        enc.callbackExecutor = direct;
        CodecCallback cc = new CodecCallback(enc);
        MediaCodec.CodecException error = ReflectionHelpers.callConstructor(MediaCodec.CodecException.class,
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 1), ClassParameter.from(String.class, "codec"));
        // In state 9 codec errors are ignored; in state 4 the encoder moves to 8 and reports the
        // error; state 12 throws with its unknown name in the message.
        enc.state = 9;
        run(cc, 16, error);
        assertTrue(got.isEmpty());
        enc.state = 4;
        run(cc, 16, error);
        assertEquals(8, enc.state);
        assertEquals(Collections.singletonList(error), got);
        enc.state = 12;
        assertEquals("Unknown state: UNKNOWN(12)", assertThrows(IllegalStateException.class, () -> run(cc, 16, error)).getMessage());
    }

    @Test
    public void formatChange() throws Exception {
        MediaEncoder enc = encoder();
        enc.callback = callback();
        enc.callbackExecutor = queue::add;
        CodecCallback cc = new CodecCallback(enc);
        MediaFormat format = new MediaFormat();
        // The format reaches the callback only in state 2 without a codec reset, posted through
        // the callback executor; state 1 or a reset posts nothing, a rejecting executor is
        // tolerated and state 0 throws.
        enc.state = 1;
        run(cc, 17, format);
        assertTrue(queue.isEmpty());
        enc.state = 2;
        cc.isCodecReset = true;
        run(cc, 17, format);
        assertTrue(queue.isEmpty());
        cc.isCodecReset = false;
        run(cc, 17, format);
        drain();
        assertEquals(Collections.singletonList(format), got);
        enc.callbackExecutor = r -> { throw new RejectedExecutionException(); };
        run(cc, 17, format);
        enc.state = 0;
        assertThrows(IllegalStateException.class, () -> run(cc, 17, format));
    }

    @Test
    public void operationViolationAndJob() {
        // Mode 21 posts the operation to the queue's executor instead of running it inline.
        run(new DefaultOperationQueue(queue::add), 21, (Operation) () -> got.add("op"));
        assertTrue(got.isEmpty());
        drain();
        assertEquals(Collections.singletonList("op"), got);

        Violation v = new Violation();
        // Mode 24 throws the given violation itself.
        assertSame(v, assertThrows(Violation.class, () -> run("Fragment", 24, v)));

        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // Mode 99 finishes the job without requesting a reschedule.
        run(service, 99, mock(JobParameters.class));
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void warmupPosted() {
        long start = SystemClock.uptimeMillis();
        // Mode 25 posts a main-looper task about five seconds out; idling six seconds runs it and
        // leaves nothing scheduled.
        run(null, 25, RuntimeEnvironment.getApplication());
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - start;
        assertTrue(delay >= 5000 && delay < 6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertFalse(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageJob() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Left half red, right half blue; the EXIF ROTATE_90 tag written below gives the processor
        // a rotation to apply.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
            }
        }
        File file = new File(context.getCacheDir(), "in.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] jpeg = Files.readAllBytes(file.toPath());

        // Output is scaled to width 10: with rotation applied the red half ends on top at 10x20,
        // without it the image stays landscape at 10x5 with red on the left.
        Bitmap turned = decode(image(context, jpeg, true, 0));
        assertEquals(10, turned.getWidth());
        assertEquals(20, turned.getHeight());
        assertTrue(Color.red(turned.getPixel(5, 2)) > 200 && Color.blue(turned.getPixel(5, 17)) > 200);
        Bitmap kept = decode(image(context, jpeg, false, 1));
        assertEquals(10, kept.getWidth());
        assertEquals(5, kept.getHeight());
        assertTrue(Color.red(kept.getPixel(1, 2)) > 200 && Color.blue(kept.getPixel(8, 2)) > 200);
        // Quality 7 and undecodable bytes both produce a null result.
        assertNull(image(context, jpeg, true, 7));
        assertNull(image(context, new byte[] {1, 2, 3}, true, 0));
    }

    /**
     * Clears got, runs mode 27 with the processor arguments and returns the single value it
     * delivers.
     */
    private Object image(Context context, byte[] bytes, boolean rotateOnly0, int quality) {
        got.clear();
        List<Object> args = Arrays.asList(bytes, 40, 20, 0, 0, rotateOnly0, quality, false, 10);
        run(new ImageProcessor(args, got::add), 27, context);
        assertEquals(1, got.size());
        return got.get(0);
    }

    private static Bitmap decode(Object jpeg) {
        return BitmapFactory.decodeByteArray((byte[]) jpeg, 0, ((byte[]) jpeg).length);
    }
}
