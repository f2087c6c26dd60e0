/*
 * Checks three camera helpers built directly with real or mocked camera objects: creating an
 * InputConfiguration and reading the reprocess output formats, the null check in a capture
 * callback wrapper, and a session releaser that accepts one completer and completes it only when
 * the session reaches a particular state.
 */
package app.runtime;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.ReprocessFormatsMap;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import app.futures.FutureCompleter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RuntimeJobsTest {
    @Test
    public void cameraCaptureUtils() {
        InputConfiguration input = CameraCaptureUtils.createInputConfiguration(640, 480, ImageFormat.PRIVATE);
        assertEquals(640, input.getWidth());
        assertEquals(480, input.getHeight());
        assertEquals(ImageFormat.PRIVATE, input.getFormat());
        StreamConfigurationMap map = StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build();
        // Robolectric's builder sets no reprocess map, so one is injected by reflection, listing
        // PRIVATE input with the single output YUV_420_888.
        ReflectionHelpers.setField(map, "mInputOutputFormatsMap",
                new ReprocessFormatsMap(new int[] {ImageFormat.PRIVATE, 1, ImageFormat.YUV_420_888}));
        assertArrayEquals(new int[] {ImageFormat.YUV_420_888}, CameraCaptureUtils.getInputOutputFormats(map));
    }

    @Test
    public void captureCallbackWrapper() {
        CameraCaptureSession.CaptureCallback callback = new CameraCaptureSession.CaptureCallback() {};
        assertSame(callback, new CaptureCallbackWrapper(callback).captureCallback);
        assertThrows(NullPointerException.class, () -> new CaptureCallbackWrapper(null));
    }

    @Test
    public void sessionReleaser() {
        ManagedCaptureSession session = new ManagedCaptureSession();
        CameraCaptureSession camera = mock(CameraCaptureSession.class);
        session.captureSession = camera;
        session.state = 4;
        SessionReleaser releaser = new SessionReleaser(session);
        FutureCompleter completer = new FutureCompleter();
        assertTrue(((String) releaser.attachCompleter(completer)).startsWith("Release[session="));
        // The releaser accepts only one completer; a second attach throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> releaser.attachCompleter(new FutureCompleter()));
        // In state 4 release does nothing; once the state is 5 it closes the camera session, moves
        // to state 6 and completes.
        releaser.releaseIfClosing();
        assertFalse(completer.future.isDone());
        session.state = 5;
        releaser.releaseIfClosing();
        assertTrue(completer.future.isDone() && session.state == 6);
        verify(camera).close();
    }
}
