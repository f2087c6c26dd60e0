/*
 * Bundles helpers behind two untyped slots, primary and secondary, whose contents depend on the
 * constructor used; the instance methods cast these slots, so each method works only on an
 * instance built by the matching constructor. Capture-result instances turn camera2 metadata into
 * 3A states, flash and focus codes, a timestamp and EXIF tags. Reader instances forward calls to
 * an ImageCapture and tag each acquired image with a pending request. Other instances filter video
 * profiles through a nested size-quirk holder, publish camera states, open capture sessions, load
 * transport backends, send binder parcels, resolve audio settings or run evaluation functions. Of
 * the methods, only accept reads type.
 */
package app.camera;

import cameraimpl.AeState;
import cameraimpl.AfState;
import cameraimpl.AudioProfileInfo;
import cameraimpl.AwbState;
import cameraimpl.CameraAccess;
import cameraimpl.CameraControl;
import cameraimpl.CameraStateEntry;
import cameraimpl.CameraStateStore;
import cameraimpl.CaptureMetadataUtil;
import cameraimpl.ImageAvailableListener;
import cameraimpl.ImageCapture;
import cameraimpl.ImageOutputConfig;
import cameraimpl.InternalCameraState;
import cameraimpl.OutputConfigSet;
import cameraimpl.OutputConfigs;
import cameraimpl.VideoProfileEntry;

import messaging.MessengerContinuation;
import messaging.PushClient;
import messaging.PushResult;

import apicall.ResultAccessor;

import signal.MessageSender;
import signal.SignalDispatcher;
import signal.SignalService;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureResult;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.dexterous.flutterlocalnotifications.PermissionRequestListener;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.internal.measurement.EvalFunction;
import com.google.android.gms.internal.measurement.EvalNumbers;
import com.google.android.gms.internal.measurement.EvalValue;
import com.google.android.gms.internal.measurement.EventArgument;
import com.google.android.gms.internal.measurement.MeasurementEvent;
import com.google.android.gms.internal.measurement.NumberValue;
import com.google.android.gms.internal.measurement.ValuePair;

import futures.ApiClientFuture;
import futures.ApiClientFutures;

import logging.CameraLogger;

import java.lang.reflect.InvocationTargetException;
import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import callback.CaptureCallbackEvent;
import callback.CaptureEventTask;

import provider.ResultProvider;

import tasks.CompletionSource;
import tasks.PendingTask;
import tasks.TaskContinuation;
import tasks.TaskListener;

import app.runtime.SessionProvider;
import cameraplatform.StateCodes;

import sessionconfig.CameraDeviceConfig;
import sessionconfig.OutputConfigItem;
import sessionconfig.SessionConfiguration;

import cameracore.CameraErrorInfo;
import cameracore.CapturedImage;
import cameracore.ImageCallbackTask;
import cameracore.ImageProxy;
import cameracore.PublicCameraState;

import cameracompat.CameraAccessFailure;
import cameracompat.HandlerHolder;
import cameracompat.SessionStateCallbackAdapter;

import capturerequest.PendingCaptureRequest;
import imagewrap.ImageInfoWrapper;
import imageinfo.CaptureImageInfo;
import checks.Checks;
import mediautil.AudioResolver;
import mediautil.ExifBuilder;
import mediautil.RationalValue;
import audiospec.AudioMediaSpec;
import audiosettings.AudioSettingsBuilder;
import quirk.Quirk;
import devicequirk.SizeQuirk;
import registry.HostBinding;
import registry.QuirkSet;
import options.OptionPair;
import channelapi.ResultSink;
import capturelistener.CaptureListener;
import dispatch.CaptureFailureTask;
import evaluation.EvalScope;
import events.EventHolder;
import apiclient.AnyClient;
import binder.BinderProxy;
import parcel.ParcelHelper;
import validation.Validation;
import smsapi.SmsApiClient;
import smsapi.SmsApiService;
import smsapi.SmsResultCallback;

public class CameraHolder
        implements CameraAccess, ImageCapture, CameraControl, ResultProvider, PermissionRequestListener, TaskContinuation,
        TaskListener, ResultAccessor {
    /**
     * Its meaning depends on the constructor. It holds an ImageCapture or CameraControl for the
     * camera helpers, the log tag for logError, a Context for loadBackend, a CameraDevice for
     * createSession, or the TreeMap of primary evaluation functions for evaluate.
     */
    public Object primary;
    /**
     * Partner value to primary, also set by the constructor. Examples are the CaptureResult, the
     * pending capture request, the LiveData that updateState publishes to, the nested quirk
     * filter, or the backend map that loadBackend fills on first use.
     */
    public Object secondary;
    // Selects which of the behaviours sharing this holder applies
    public int type;

    /**
     * Extracts each output configuration's Surface in list order, because createSession passes a
     * plain surface list to createCaptureSession. Every element must be an OutputConfigItem or the
     * cast throws.
     */
    public static ArrayList collectSurfaces(List items) {
        ArrayList surfaces = new ArrayList(items.size());
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            OutputConfigItem item = (OutputConfigItem)iterator.next();
            surfaces.add(item.impl.getSurface());
        }

        return surfaces;
    }

    public static void validateConfig(CameraDevice device, CameraDeviceConfig deviceConfig) {
        // The getClass calls act as null checks: a null device, config or state callback throws
        // NullPointerException before anything else is read.
        device.getClass();
        deviceConfig.getClass();
        SessionConfiguration config = deviceConfig.config;
        config.getStateCallback().getClass();
        List outputs;
        // Both outputs and executor must be present; the else branches throw
        // IllegalArgumentException naming which one is absent.
        if ((outputs = config.getOutputConfigurations()) != null) {
            if (config.getExecutor() != null) {
                String cameraId = device.getId();
                Iterator iterator = outputs.iterator();

                while(iterator.hasNext()) {
                    OutputConfigItem item = (OutputConfigItem)iterator.next();
                    String physicalCameraId = item.impl.getPhysicalCameraId();
                    // A non-empty physical camera ID only logs a warning and the output is kept.
                    // collectSurfaces later passes just its Surface, so the ID takes no part in
                    // the session. Null or empty IDs pass silently.
                    if (physicalCameraId != null && !physicalCameraId.isEmpty()) {
                        StringBuilder message = new StringBuilder("Camera ");
                        message.append(cameraId);
                        message.append(": Camera doesn't support physicalCameraId ");
                        message.append(physicalCameraId);
                        message.append(". Ignoring.");
                        CameraLogger.warn("CameraDeviceCompat", message.toString());
                    }
                }

            } else {
                throw new IllegalArgumentException("Invalid executor");
            }
        } else {
            throw new IllegalArgumentException("Invalid output configurations");
        }
    }

    /**
     * Maps an internal camera state, by enum ordinal, to a public state code plus optional error,
     * and pushes the result to the LiveData in secondary. It needs a CameraStateStore in primary,
     * so only store-built instances can call it. For example, ordinals 4 and 6 both give code 4
     * with the error attached, while ordinal 0 always drops the error.
     */
    public final void updateState(InternalCameraState state, CameraErrorInfo error) {
        PublicCameraState publicState;
        switch (state.ordinal()) {
            case 0: {
                CameraStateStore store = (CameraStateStore) primary;
                Object lock = store.lock;
                boolean anyClosing = false;
                // Scanning under the store's lock keeps other threads from changing the states map
                // mid-iteration; the loop stops at the first CLOSING entry.
                synchronized (lock) {
                    Iterator iterator = store.states.entrySet().iterator();
                    while (iterator.hasNext()) {
                        if (((CameraStateEntry) ((Map.Entry) iterator.next()).getValue()).state == InternalCameraState.CLOSING) {
                            anyClosing = true;
                            break;
                        }
                    }
                }
                // Stays pending while any camera is still closing
                publicState = new PublicCameraState(anyClosing ? 2 : 1, null);
                break;
            }
            case 1:
                publicState = new PublicCameraState(2, error);
                break;
            case 2:
            case 3:
                publicState = new PublicCameraState(3, error);
                break;
            case 4:
            case 6:
                publicState = new PublicCameraState(4, error);
                break;
            case 5:
            case 7:
                publicState = new PublicCameraState(5, error);
                break;
            default:
                // Only ordinals 0 to 7 are mapped; any later enum constant reaching here throws.
                throw new IllegalStateException("Unknown internal camera state: " + state);
        }
        CameraLogger.debug("CameraStateMachine", "New public camera state " + publicState + " from " + state + " and " + error);
        // Publishes only when the new state differs from the current value by equals, so observers
        // are not woken for repeats. setValue is LiveData's main-thread setter, so this method
        // must run on the main thread.
        if (!Objects.equals(((MutableLiveData) secondary).getValue(), publicState)) {
            CameraLogger.debug("CameraStateMachine", "Publishing new public camera state " + publicState);
            ((MutableLiveData) secondary).setValue(publicState);
        }
    }

    /**
     * Keys are visited in ascending TreeMap order. The primary evaluations can be rolled back:
     * holder.current is cloned before each one and restored when the code is 2 or the result isn't
     * a NumberValue (code -1). The secondary evaluations run afterwards with no rollback, and their codes
     * are ignored.
     */
    public final void evaluate(EvalScope scope, EventHolder holder) {
        EventArgument wrapped = new EventArgument(holder);
        for (Integer key : (Set<Integer>) ((TreeMap) primary).keySet()) {
            // A fresh snapshot is taken for each key, so a rollback restores the state as it was
            // just before that one function and keeps changes from earlier accepted functions.
            MeasurementEvent snapshot = (MeasurementEvent) ((MeasurementEvent) holder.current).clone();
            EvalValue result = ((EvalFunction) ((TreeMap) primary).get(key)).call(scope, Collections.singletonList(wrapped));
            int code;
            if (result instanceof NumberValue) {
                code = EvalNumbers.toInt(result.getNumber());
            } else {
                code = -1;
            }
            // With keys 1 and 2 returning 0 and 2, the changes from key 1 stay and those from key
            // 2 are undone.
            if (code != 2 && code != -1) {
                continue;
            }
            holder.current = snapshot;
        }
        // These functions see holder.current after every rollback above has been applied.
        for (Integer key : (Set<Integer>) ((TreeMap) secondary).keySet()) {
            EvalValue result = ((EvalFunction) ((TreeMap) secondary).get(key)).call(scope, Collections.singletonList(wrapped));
            if (result instanceof NumberValue) {
                EvalNumbers.toInt(result.getNumber());
            }
        }
    }

    /**
     * The check uses the tag stored at construction, but the message is
     * written under the tag passed in, with the stored prefix put in front when there is one.
     */
    public final void logError(String tag, String message, Throwable error) {
        // The stored tag is at most 23 characters, as enforced by the constructor.
        if (Log.isLoggable((String) primary, Log.ERROR)) {
            if (secondary != null) {
                message = ((String) secondary).concat(message);
            }

            Log.e(tag, message, error);
        }

    }

    /**
     * Routes a capture callback event to the listener on the handler in secondary. Status 0 posts
     * a task carrying the capture result; any other status posts a failure task carrying that
     * status. Either way the listener runs on the handler's thread, not the caller's.
     */
    public final void dispatchCaptureEvent(CaptureCallbackEvent event) {
        int status = event.status;
        if (status == 0) {
            CaptureListener listener = (CaptureListener) primary;
            ((Handler) secondary).post(new CaptureEventTask(this, listener, event.result, 0));
        } else {
            CaptureListener listener = (CaptureListener) primary;
            ((Handler) secondary).post(new CaptureFailureTask(this, listener, status));
        }
    }

    /**
     * Reports the permission outcome to the result sink in primary; requestInProgress is the error
     * path for an overlapping request.
     */
    @Override
    public final void complete(boolean granted) {
        ((ResultSink) primary).success(granted);
    }

    /**
     * Takes the newest image from the wrapped reader and tags it via wrapImage, which consumes the
     * pending request.
     */
    @Override
    public final CapturedImage acquireLatestImage() {
        ImageCapture reader = (ImageCapture) primary;
        return wrapImage(reader.acquireLatestImage());
    }

    /**
     * Fills the EXIF builder from the CaptureResult in secondary after the shared defaults. Each
     * tag below is written only when its key is present in the result, so absent keys add nothing
     * here.
     */
    @Override
    public final void populateExifData(ExifBuilder builder) {
        CaptureMetadataUtil.populateDefaults(this, builder);
        // The crop region, not the output buffer, gives ImageWidth and ImageLength; a 4000x3000
        // crop writes "4000" and "3000".
        Rect cropRegion = (Rect)((CaptureResult)secondary).get(CaptureResult.SCALER_CROP_REGION);
        ArrayList attributes = builder.attributes;
        if (cropRegion != null) {
            builder.setAttribute("ImageWidth", String.valueOf(cropRegion.width()), attributes);
            builder.setAttribute("ImageLength", String.valueOf(cropRegion.height()), attributes);
        }

        // A BufferUnderflowException while reading JPEG_ORIENTATION is caught and logged, so the
        // remaining tags are still written.
        try {
            Integer orientation = (Integer)((CaptureResult)secondary).get(CaptureResult.JPEG_ORIENTATION);
            if (orientation != null) {
                builder.setOrientation(orientation);
            }
        } catch (BufferUnderflowException e) {
            CameraLogger.warn("C2CameraCaptureResult", "Failed to get JPEG orientation.");
        }

        Long exposureTime;
        if ((exposureTime = (Long)((CaptureResult)secondary).get(CaptureResult.SENSOR_EXPOSURE_TIME)) != null) {
            // Exposure time is in nanoseconds, and dividing by one second's worth of nanoseconds
            // gives seconds; for example, 10,000,000 ns writes "0.01".
            builder.setAttribute("ExposureTime", String.valueOf((double)exposureTime.longValue() / (double)TimeUnit.SECONDS.toNanos(1L)), attributes);
        }

        Float aperture;
        if ((aperture = (Float)((CaptureResult)secondary).get(CaptureResult.LENS_APERTURE)) != null) {
            builder.setAttribute("FNumber", String.valueOf(aperture.floatValue()), attributes);
        }

        Integer sensitivity;
        if ((sensitivity = (Integer)((CaptureResult)secondary).get(CaptureResult.SENSOR_SENSITIVITY)) != null) {
            // ISO starts from sensor sensitivity. From API 24 the post-RAW boost, a percentage, is
            // divided by 100 and cut to an int before multiplying, so a boost of 200 turns ISO 400
            // into 800.
            int iso = sensitivity.intValue();
            Integer boost;
            if (Build.VERSION.SDK_INT >= 24 && (boost = (Integer)((CaptureResult)secondary).get(CaptureResult.CONTROL_POST_RAW_SENSITIVITY_BOOST)) != null) {
                iso *= (int)((float)boost.intValue() / 100.0F);
            }

            // The ISO value is clamped to 65535, the largest value the EXIF short field holds, so
            // ISO 100000 writes 65535.
            builder.setAttribute("SensitivityType", String.valueOf(3), attributes);
            builder.setAttribute("PhotographicSensitivity", String.valueOf(Math.min(65535, iso)), attributes);
        }

        Float focalLength;
        if ((focalLength = (Float)((CaptureResult)secondary).get(CaptureResult.LENS_FOCAL_LENGTH)) != null) {
            // Focal length in millimetres becomes a rational over 1000, so 4.25 mm gives numerator
            // 4250 over 1000. The float product is truncated, dropping precision beyond three
            // decimals.
            builder.setAttribute("FocalLength", (new RationalValue(0, (long)(focalLength.floatValue() * 1000.0F), 1000L)).toString(), attributes);
        }

        Integer awbMode;
        if ((awbMode = (Integer)((CaptureResult)secondary).get(CaptureResult.CONTROL_AWB_MODE)) != null) {
            int balance;
            // AWB mode 0 (off) selects code 2 and every other mode selects code 1.
            // StateCodes.ordinalOf turns the code into the switch index, and an index other than 0
            // or 1 writes null as the WhiteBalance value.
            if (awbMode.intValue() == 0) {
                balance = 2;
            } else {
                balance = 1;
            }

            String whiteBalance;
            switch(StateCodes.ordinalOf(balance)) {
                case 0:
                    whiteBalance = String.valueOf(0);
                    break;
                case 1:
                    whiteBalance = String.valueOf(1);
                    break;
                default:
                    whiteBalance = null;
                    break;
            }

            builder.setAttribute("WhiteBalance", whiteBalance, attributes);
        }
    }

    @Override
    public final ImageOutputConfig getTags() {
        // Returns the tag bundle stored at construction; the CaptureResult constructor stores
        // ImageOutputConfig.EMPTY.
        return (ImageOutputConfig)primary;
    }

    @Override
    public final void close() {
        ImageCapture reader = (ImageCapture) primary;
        reader.close();
    }

    @Override
    public final long getTimestamp() {
        // A missing SENSOR_TIMESTAMP yields -1 rather than null, so callers must treat a negative
        // value as unknown.
        Long timestamp;
        return (timestamp = (Long)getCaptureResult().get(CaptureResult.SENSOR_TIMESTAMP)) == null ? -1L : timestamp.longValue();
    }

    /**
     * Tells whether the control has a profile for this quality that survives the size-quirk filter
     * in secondary. It returns false when the control lacks the quality or returns null profiles,
     * and true without further checks when there are no quirks. Otherwise it is true only if some
     * video profile's size is in the allowed set. With allowed {1920x1080} and profiles at
     * 3840x2160 and 1920x1080, the loop reaches the second profile and returns true.
     */
    @Override
    public final boolean hasProfile(int quality) {
        if (!((CameraControl) primary).hasProfile(quality)) {
            return false;
        } else if (!((List)((CameraHolder) secondary).primary).isEmpty()) {
            OutputConfigSet profiles;
            if ((profiles = ((CameraControl) primary).getProfiles(quality)) == null) {
                return false;
            }
            CameraHolder filter = ((CameraHolder) secondary);
            List quirks = (List)filter.primary;
            if (!quirks.isEmpty()) {
                List videoProfiles = profiles.getVideoProfiles();
                Iterator iterator = videoProfiles.iterator();

                VideoProfileEntry entry;
                Size size;
                // Supported only if some profile size is allowed by every quirk
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    entry = (VideoProfileEntry)iterator.next();
                    size = new Size(entry.width, entry.height);
                } while(!((Set) filter.secondary).contains(size));

                return true;
            } else {
                return !profiles.getVideoProfiles().isEmpty();
            }
        } else {
            return true;
        }
    }

    @Override
    public final AwbState getAwbState() {
        Integer state;
        if ((state = (Integer)getCaptureResult().get(CaptureResult.CONTROL_AWB_STATE)) == null) {
            return AwbState.UNKNOWN;
        } else {
            switch(state.intValue()) {
                case 0:
                    return AwbState.INACTIVE;
                case 1:
                    return AwbState.METERING;
                case 2:
                    return AwbState.CONVERGED;
                case 3:
                    return AwbState.LOCKED;
                default:
                    CameraLogger.error("C2CameraCaptureResult", "Undefined awb state: " + state);
                    return AwbState.UNKNOWN;
            }
        }
    }

    @Override
    public final void accept(AnyClient client, Object source) {
        switch(type){
            case 24:
            {
                MessageSender sender = (MessageSender)client;
                CompletionSource completion = (CompletionSource)source;
                SignalDispatcher dispatcher = new SignalDispatcher(completion);
                BinderProxy service = (SignalService)sender.getService();
                // For type 24, secondary is only checked to be non-null; the parcel carries the
                // dispatcher binder and a null second binder.
                Validation.checkNotNull(secondary);
                Parcel parcel = Parcel.obtain();
                // The interface token goes first, followed by the two binders in this order; the
                // receiving side reads the parcel back in the same sequence.
                parcel.writeInterfaceToken(service.descriptor);
                ParcelHelper.writeBinder(parcel, dispatcher);
                ParcelHelper.writeBinder(parcel, null);
                service.transact(parcel, 6);
                break;
            }
            default:
            {
                String value = (String) secondary;
                SmsApiClient smsClient = (SmsApiClient)client;
                CompletionSource completion = (CompletionSource)source;
                SmsApiService service = (SmsApiService)smsClient.getService();
                SmsResultCallback callback = new SmsResultCallback(completion, 0);
                Parcel parcel = Parcel.obtain();
                // Token, string and callback binder are written in this fixed order, which the
                // receiving side must read back in the same sequence.
                parcel.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
                parcel.writeString(value);
                parcel.writeStrongBinder(callback);
                service.call(parcel, 2);
                break;
            }
        }
    }

    @Override
    public final Object get() {
        int audioSource = AudioResolver.resolveAudioSource((AudioMediaSpec) primary);
        int audioFormat = AudioResolver.resolveAudioFormat((AudioMediaSpec) primary);
        int channelCount = ((AudioMediaSpec)primary).channelCount;
        int profileChannelCount = ((AudioProfileInfo) secondary).channels;
        if (channelCount == -1) {
            CameraLogger.debug("AudioSrcAdPrflRslvr", "Resolved AUDIO channel count from AudioProfile: " + profileChannelCount);
            channelCount = profileChannelCount;
        } else {
            CameraLogger.debug("AudioSrcAdPrflRslvr", "Media spec AUDIO channel count overrides AudioProfile [AudioProfile channel count: " + profileChannelCount + ", Resolved Channel Count: " + channelCount + "]");
        }

        int profileSampleRate = ((AudioProfileInfo) secondary).sampleRate;
        int sampleRate = AudioResolver.resolveSampleRate(((AudioMediaSpec)primary).sampleRate, channelCount, audioFormat, profileSampleRate);
        CameraLogger.debug("AudioSrcAdPrflRslvr", "Using resolved AUDIO sample rate or nearest supported from AudioProfile: " + sampleRate + "Hz. [AudioProfile sample rate: " + profileSampleRate + "Hz]");
        AudioSettingsBuilder builder = new AudioSettingsBuilder();
        // The builder starts with every field at -1 and each is then overwritten, so all four hold
        // resolved values when build runs.
        builder.audioSource = -1;
        builder.sampleRate = -1;
        builder.channelCount = -1;
        builder.audioFormat = -1;
        builder.audioSource = audioSource;
        builder.audioFormat = audioFormat;
        builder.channelCount = channelCount;
        builder.sampleRate = sampleRate;
        return builder.build();
    }

    /**
     * Collapses CONTROL_AF_MODE into four codes: 1 for missing or unknown, 2 for off (0) and EDOF
     * (5), 3 for auto (1) and macro (2), and 4 for the two continuous modes (3 and 4).
     */
    public final int getAfMode() {
        Integer mode;
        if ((mode = (Integer)getCaptureResult().get(CaptureResult.CONTROL_AF_MODE)) == null) {
            return 1;
        } else {
            switch(mode.intValue()) {
                case 0:
                case 5:
                    return 2;
                case 1:
                case 2:
                    return 3;
                case 3:
                case 4:
                    return 4;
                default:
                    CameraLogger.error("C2CameraCaptureResult", "Undefined af mode: " + mode);
                    return 1;
            }
        }
    }

    @Override
    public final int getHeight() {
        ImageCapture reader = (ImageCapture)primary;
        return reader.getHeight();
    }

    @Override
    public final Surface getSurface() {
        ImageCapture reader = (ImageCapture) primary;
        return reader.getSurface();
    }

    @Override
    public final int getWidth() {
        ImageCapture reader = (ImageCapture) primary;
        return reader.getWidth();
    }

    /**
     * Returns 1 when FLASH_STATE is absent or unknown. Unavailable (0) and charging (1) both give
     * 2, ready (2) gives 3, and fired (3) or partial (4) give 4.
     */
    @Override
    public final int getFlashState() {
        Integer state;
        if ((state = (Integer)getCaptureResult().get(CaptureResult.FLASH_STATE)) == null) {
            return 1;
        } else {
            switch(state.intValue()) {
                case 0:
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                case 4:
                    return 4;
                default:
                    CameraLogger.error("C2CameraCaptureResult", "Undefined flash state: " + state);
                    return 1;
            }
        }
    }

    @Override
    public final int getImageFormat() {
        return ((ImageCapture) primary).getImageFormat();
    }

    @Override
    public final Object then(PendingTask task) {
        PushClient client = ((PushClient) primary);
        Bundle request = (Bundle)secondary;
        // Throws NullPointerException before the task is inspected if no client was stored.
        client.getClass();
        if (task.isSuccessful()) {
            Bundle result;
            if ((result = (Bundle)task.getResult()) != null && result.containsKey("google.messenger")) {
                task = client.send(request).onSuccessTask(PushResult.INSTANCE, MessengerContinuation.INSTANCE);
            }

            return task;
        } else {
            return task;
        }
    }

    @Override
    public final CaptureResult getCaptureResult() {
        return (CaptureResult)secondary;
    }

    @Override
    public final OutputConfigSet getProfiles(int quality) {
        if (!((CameraControl) primary).hasProfile(quality)) {
            return null;
        } else {
            OutputConfigSet filtered = null;
            OutputConfigSet profiles = ((CameraControl) primary).getProfiles(quality);
            List quirks = (List) ((CameraHolder) secondary).primary;

            if (!quirks.isEmpty()) {
                if (profiles != null) {
                    List quirkList = (List) ((CameraHolder) secondary).primary;

                    if (!quirkList.isEmpty()) {
                        ArrayList matching = new ArrayList();
                        List videoProfiles = profiles.getVideoProfiles();
                        Iterator iterator = videoProfiles.iterator();

                        CameraHolder filter;
                        Size size;
                        VideoProfileEntry entry;
                        while(iterator.hasNext()) {
                            filter = (CameraHolder) secondary;
                            entry = (VideoProfileEntry)iterator.next();
                            size = new Size(entry.width, entry.height);
                            if (((Set) filter.secondary).contains(size)) {
                                matching.add(entry);
                            }
                        }

                        if (!matching.isEmpty()) {
                            filtered = OutputConfigs.create(profiles.getDefaultDuration(), profiles.getFileFormat(), profiles.getAudioProfiles(), matching);
                        }

                        return filtered;
                    } else {
                        return profiles;
                    }
                } else {
                    return null;
                }
            } else {
                return profiles;
            }
        }
    }

    @Override
    public final AfState getAfState() {
        Integer state;
        if ((state = (Integer)getCaptureResult().get(CaptureResult.CONTROL_AF_STATE)) == null) {
            return AfState.UNKNOWN;
        } else {
            switch(state.intValue()) {
                case 0:
                    return AfState.INACTIVE;
                case 1:
                case 3:
                    return AfState.SCANNING;
                case 2:
                    return AfState.PASSIVE_FOCUSED;
                case 4:
                    return AfState.LOCKED_FOCUSED;
                case 5:
                    return AfState.LOCKED_NOT_FOCUSED;
                case 6:
                    return AfState.PASSIVE_NOT_FOCUSED;
                default:
                    CameraLogger.error("C2CameraCaptureResult", "Undefined af state: " + state);
                    return AfState.UNKNOWN;
            }
        }
    }

    @Override
    public final int getMaxImages() {
        return ((ImageCapture) primary).getMaxImages();
    }

    @Override
    public final AeState getAeState() {
        Integer state;
        if ((state = (Integer)getCaptureResult().get(CaptureResult.CONTROL_AE_STATE)) == null) {
            return AeState.UNKNOWN;
        } else {
            switch(state.intValue()) {
                case 0:
                    return AeState.INACTIVE;
                case 1:
                case 5:
                    return AeState.SEARCHING;
                case 2:
                    return AeState.CONVERGED;
                case 3:
                    return AeState.LOCKED;
                case 4:
                    return AeState.FLASH_REQUIRED;
                default:
                    CameraLogger.error("C2CameraCaptureResult", "Undefined ae state: " + state);
                    return AeState.UNKNOWN;
            }
        }
    }

    @Override
    public final void requestInProgress() {
        ((ResultSink) primary).error("permissionRequestInProgress", "Another permission request is already in progress", null);
    }

    @Override
    public final CapturedImage acquireNextImage() {
        ImageCapture reader = (ImageCapture)primary;
        return wrapImage(reader.acquireNextImage());
    }

    @Override
    public final void setOnImageAvailableListener(final ImageAvailableListener listener, Executor executor) {
        ImageCapture reader = (ImageCapture)primary;
        reader.setOnImageAvailableListener(new ImageCallbackTask(this, listener, 1), executor);
    }

    @Override
    public final void onComplete(PendingTask task) {
        ((Map) ((ValuePair) secondary).second).remove(primary);
    }

    @Override
    public final void clearOnImageAvailableListener() {
        ((ImageCapture) primary).clearOnImageAvailableListener();
    }

    /**
     * Tags an image with the pending request and wraps it in an ImageProxy. A null image returns
     * null and leaves the request in place for the next attempt.
     */
    public final ImageProxy wrapImage(CapturedImage image) {
        if (image == null) {
            return null;
        } else {
            Pair tag;
            // A non-null image with no pending request fails this check.
            Checks.checkState("Pending request should not be null", secondary != null);
            PendingCaptureRequest request;
            // Only the first of the request's tag values is used, stored under the request's tag
            // key.
            tag = new Pair((request = (PendingCaptureRequest)secondary).tagKey, request.tagValues.get(0));
            ArrayMap values = new ArrayMap();
            values.put((String)tag.first, tag.second);
            ImageOutputConfig tags = new ImageOutputConfig(values);
            // Clearing the request means each request tags a single image; a second image before a
            // new request fails the check above.
            secondary = null;
            // The proxy's size comes from the image itself, and its info carries the tags and the
            // image's own timestamp.
            return new ImageProxy(image, new Size(image.getWidth(), image.getHeight()), new ImageInfoWrapper(new CaptureImageInfo(null, tags, image.getImageInfo().getTimestamp())));
        }
    }

    /**
     * Looks up a backend factory by name in a map built once from the TransportBackendDiscovery
     * service's manifest meta-data and cached in secondary. It then creates the named class
     * through its no-argument constructor. Any failure, from missing meta-data to a class that
     * cannot be loaded or built, logs a warning and returns null.
     */
    public final CctBackendFactory loadBackend(String name) {
        // A null secondary means the map is not built yet. After the first call it is a map,
        // possibly empty, and is never rebuilt.
        if (secondary == null) {
            Context context = (Context)primary;

            BaseBundle metadata;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metadata = null;
                } else {
                    // GET_META_DATA is needed for metaData to be filled in.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metadata = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                metadata = null;
            }

            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                // An empty map is cached, so later calls skip the package lookup and return null
                // for every name.
                secondary = Collections.emptyMap();
            } else {
                HashMap backends = new HashMap();
                // Entries look like "backend:<name>" -> comma-separated class names
                for (String key : metadata.keySet()) {
                    Object value = metadata.get(key);
                    // Only String values under keys starting with "backend:" count. Each trimmed
                    // comma-separated entry of the value becomes a lookup key mapped to the key
                    // text after the 8-character prefix. So "backend:x.Factory" with value "a, b"
                    // maps both a and b to x.Factory. Empty entries are skipped, and a later key
                    // overwrites an earlier one for the same entry.
                    if (value instanceof String && key.startsWith("backend:")) {
                        String[] entries = ((String)value).split(",", -1);
                        for (String entry : entries) {
                            String trimmed = entry.trim();
                            if (!trimmed.isEmpty()) {
                                backends.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                secondary = backends;
            }
        }

        String className = (String)((Map)secondary).get(name);
        if (className == null) {
            return null;
        } else {
            StringBuilder message;
            try {
                // asSubclass rejects a class that is not a CctBackendFactory subtype, and the
                // class also needs a no-argument constructor.
                return (CctBackendFactory)Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                message = new StringBuilder("Class ");
                message.append(className);
                message.append(" is not found.");
                Log.w("BackendRegistry", message.toString(), e);
            } catch (IllegalAccessException | InstantiationException e) {
                message = new StringBuilder("Could not instantiate ");
                message.append(className);
                message.append(".");
                Log.w("BackendRegistry", message.toString(), e);
            } catch (NoSuchMethodException | InvocationTargetException e) {

                Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            }

            return null;
        }
    }

    /**
     * Form with no prefix; the 23-character tag limit still applies.
     */
    public CameraHolder(String tag) {
        this(tag, (String)null);
    }


    /**
     * Type 12 holder that wraps the animator in a new AnimatorSet which plays it; primary stays
     * null.
     */
    public CameraHolder(Animator animator) {
        type = 12;
        primary = null;
        AnimatorSet set = new AnimatorSet();
        secondary = set;
        set.play(animator);
    }

    /**
     * Logging holder of type 23. It rejects tags longer than 23 characters with
     * IllegalArgumentException and stores an empty or null prefix as null, so logError prepends
     * nothing in that case.
     */
    public CameraHolder(String tag, String prefix) {
        type = 23;
        Object resolvedPrefix;
        if (tag.length() > 23) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", tag, 23));
        } else {
            primary = tag;
            if (prefix != null && prefix.length() > 0) {
                resolvedPrefix = prefix;
            } else {
                resolvedPrefix = null;
            }

            secondary = resolvedPrefix;
        }
    }

    /**
     * Type 1 holder; getClass throws NullPointerException for a null view before it is stored.
     */
    public CameraHolder(TextView view) {
        type = 1;
        view.getClass();
        primary = view;
    }

    /**
     * Type 7 size filter. Primary gets a copy of the quirk list and secondary the intersection of
     * every quirk's supported sizes, so {720p, 1080p} and {1080p, 4K} leave {1080p}. An empty list
     * gives an empty set, though hasProfile and getProfiles skip the filter when the list is
     * empty. Every element must be a SizeQuirk or the cast throws.
     */
    public CameraHolder(ArrayList quirks) {
        type = 7;
        ArrayList copy = new ArrayList();
        primary = copy;
        copy.addAll(quirks);
        Set sizes;
        if (quirks.isEmpty()) {
            sizes = Collections.emptySet();
        } else {
            // Keep only the sizes every quirk supports
            sizes = new HashSet(((SizeQuirk) quirks.get(0)).getSupportedSizes());
            for (int i = 1; i < quirks.size(); i++) {
                sizes.retainAll(((SizeQuirk) quirks.get(i)).getSupportedSizes());
            }
        }

        secondary = sizes;
    }

    /**
     * Type 3 state publisher. The LiveData starts at code 5, the code updateState gives ordinals 5
     * and 7, so observers see a value before the first update.
     */
    public CameraHolder(CameraStateStore store) {
        type = 3;
        primary = store;
        MutableLiveData liveState = new MutableLiveData();
        secondary = liveState;
        liveState.setValue(new PublicCameraState(5, null));
    }

    /**
     * Type 0 holder pairing the binding with a new future in secondary.
     */
    public CameraHolder(final HostBinding binding) {
        type = 0;
        ApiClientFuture future = ApiClientFutures.newFuture();
        primary = binding;
        secondary = future;
    }

    /**
     * Type 2 capture-result holder with empty tags, which the 3A, flash, timestamp and EXIF
     * methods read from.
     */
    public CameraHolder(CaptureResult result) {
        this(ImageOutputConfig.EMPTY, 2, result);
    }

    /**
     * Type 6 holder; secondary stays null.
     */
    public CameraHolder(SessionProvider provider) {
        type = 6;
        primary = provider;
    }

    /**
     * Type 8 profile filter. It collects every quirk in the set and builds the nested type 7
     * holder that hasProfile and getProfiles use as secondary.
     */
    public CameraHolder(CameraControl control, QuirkSet quirkSet) {
        type = 8;
        primary = control;
        ArrayList quirks = quirkSet.getAll(Quirk.class);
        secondary = new CameraHolder(quirks);
    }

    /**
     * Type 19 holder that unpacks the pair into primary and secondary; the int constructor also
     * uses type 19 but stores Boolean.FALSE instead.
     */
    public CameraHolder(OptionPair options) {
        type = 19;
        // options must be non-null or getClass() throws.
        options.getClass();
        primary = options.first;
        secondary = options.second;
    }

    /**
     * Type 5 session opener used by createSession; a null device throws at getClass.
     */
    public CameraHolder(CameraDevice device, HandlerHolder handlerHolder) {
        type = 5;
        device.getClass();
        this.primary = device;
        this.secondary = handlerHolder;

    }

    /**
     * Type 17 holder for loadBackend; secondary starts null, so the first lookup builds the
     * backend map.
     */
    public CameraHolder(Context context) {
        this.type = 17;
        this.secondary = null;
        this.primary = context;
    }

    /**
     * Second type 12 form, holding a view Animation instead of an AnimatorSet.
     */
    public CameraHolder(Animation animation) {
        type = 12;
        primary = animation;
        secondary = null;
    }

    /**
     * General form for any type, storing each argument in the slot of the same name.
     */
    public CameraHolder(Object primary, int type, Object secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Picks the initial slots by type. Type 16 leaves both null, and 26 creates the two TreeMaps
     * that evaluate walks. Type 18 gets an empty string and an ArrayList, and 19 gets
     * Boolean.FALSE with secondary null. Every other type gets a ReentrantLock and a
     * LinkedHashMap.
     */
    public CameraHolder(int type) {
        this.type = type;
        if (type != 16) {
            if (type != 26) {
                if (type != 18) {
                    if (type != 19) {
                        primary = new ReentrantLock();
                        secondary = new LinkedHashMap<>();
                        return;
                    }
                    primary = Boolean.FALSE;
                    return;
                }
                primary = "";
                secondary = new ArrayList<>();
                return;
            }
            primary = new TreeMap<>();
            secondary = new TreeMap<>();
        }
    }

    /**
     * Sets only the type and leaves both slots null; the second argument is not read.
     */
    public CameraHolder(int type, int ignored) {
        this.type = type;
    }


    /**
     * Same as the general constructor but takes secondary first, so swapping arguments between the
     * two forms swaps the slots.
     */
    public CameraHolder(Object secondary, Object primary, int type) {
        this.type = type;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Opens a capture session on the device in primary, using the handler in secondary, after
     * validateConfig passes. It turns the config into the older surface-list call. Reprocessing
     * inputs and session type 1 (high speed) are rejected with IllegalArgumentException before any
     * camera call.
     */
    public void createSession(CameraDeviceConfig deviceConfig) throws CameraAccessFailure {
        validateConfig((CameraDevice) primary, deviceConfig);

        SessionConfiguration sessionConfig = deviceConfig.config;
        if (sessionConfig.getInputConfiguration() != null) {
            throw new IllegalArgumentException("Reprocessing sessions not supported until API 23");
        }
        if (sessionConfig.getSessionType() == 1) {
            throw new IllegalArgumentException("High speed capture sessions not supported until API 23");
        }

        // The adapter forwards session callbacks to the configured executor and state callback,
        // since the surface-list call takes only a Handler.
        SessionStateCallbackAdapter stateCallback = new SessionStateCallbackAdapter(sessionConfig.getExecutor(), sessionConfig.getStateCallback());
        ArrayList surfaces = collectSurfaces(sessionConfig.getOutputConfigurations());
        HandlerHolder handlerHolder = (HandlerHolder) secondary;
        CameraDevice cameraDevice = (CameraDevice) primary;
        Handler handler = handlerHolder.handler;

        try {
            cameraDevice.createCaptureSession(surfaces, stateCallback, handler);
        } catch (CameraAccessException e) {
            // CameraAccessException is wrapped in CameraAccessFailure, so callers handle a single
            // checked type.
            throw new CameraAccessFailure(e);
        }
    }
}
