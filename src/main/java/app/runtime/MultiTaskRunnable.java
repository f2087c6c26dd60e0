/*
 * Packs one deferred action and up to three untyped arguments into a Runnable. run switches on
 * kind and casts arg1 to arg3 to whatever that branch needs. Branches cover camera control, audio
 * and media encoder lifecycle, emoji font loading, fragment transition steps, intent handling, and
 * forwarding Flutter method calls and key events. Others look up a camera provider for a Flutter
 * API or do Firebase app and messaging setup that ends in a TaskCompletion. An instance holds no
 * state beyond its three arguments, so run can be called again with the same effect on its
 * arguments.
 */
package app.runtime;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MediatorLiveData;

import app.audio.AudioEncoderSession;
import app.audio.AudioRecorderSource;
import app.camera.CanceledOperationException;
import app.camera.ZoomRequest;
import app.cameraimpl.SessionCaptureCallback;
import app.cameraimpl.SessionConfigBuilder;
import app.cameraimpl.SessionConfigBuilderBase;
import app.cameraimpl.StateSource;
import app.cameraimpl.ValueObserver;
import app.channel.MethodInvoker;
import app.checks.Assertions;
import app.collection.NameMap;
import app.common.KeyInfo;
import app.compat.SessionCallbackCompat;
import app.compat.SessionStateCallback;
import app.concurrent.ObservableFuture;
import app.coreplugin.AppInitResult;
import app.coreplugin.CorePluginHandler;
import app.coreplugin.OptionsMessage;
import app.emoji.EmojiConfig;
import app.emoji.FontLoader;
import app.emoji.LoaderCallback;
import app.encoder.EncoderCallback;
import app.encoder.EncoderCallbackRegistrar;
import app.encoder.EncoderCallbackRunnable;
import app.encoder.EncoderObservable;
import app.encoder.MediaEncoder;
import app.encoder.SurfaceInput;
import app.firebase.FirebaseAppHandle;
import app.flutter.Messenger;
import app.flutter.MethodDispatcher;
import app.flutter.StandardCodec;
import app.fragment.AnimationEffect;
import app.fragment.EffectOperation;
import app.fragment.TransitionEffect;
import app.fragment.TransitionHelper;
import app.futures.FutureCompleter;
import app.holder.ValueHolder;
import app.input.KeyEventSynthesizer;
import app.messaging.CompositeHelper;
import app.messaging.IntentHandlerService;
import app.messagingplugin.AutoInitResult;
import app.messagingplugin.MessagingPluginHandler;
import app.observe.StateObserver;
import app.pending.TaskCompletion;
import app.plugin.IndexedReply;
import app.plugin.InstanceRegistry;
import app.plugin.ResultCallback;
import app.plugin.ResultCallbackImpl;
import app.preconditions.Conditions;
import app.processing.ProcessingNode;
import app.processing.SurfaceOutputSpec;
import app.provider.CameraProviderHandle;
import app.status.StateValue;
import app.support.Awaiter;
import app.support.CameraLogger;
import app.support.FontConfigs;
import app.support.LoadCallback;
import app.task.TaskRunnable;
import app.threads.Threads;
import app.util.IndexedHandler;
import app.util.ZoomStateSnapshot;

import com.google.android.gms.internal.measurement.ContextHolder;
import com.google.android.gms.internal.measurement.ValuePair;
import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

// Runs one of several tasks; kind selects which one.
public final class MultiTaskRunnable implements Runnable {

    /**
     * Cases exist for 0 to 2 and 4 to 22. A kind of 3 or above 22 falls to the default branch,
     * which expects the messaging-plugin arguments.
     */
    public final int kind;
    /**
     * Each branch casts these fields, so a mismatched kind fails with ClassCastException.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Stores the arguments in the order given.
     */
    public MultiTaskRunnable(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Swaps the last two: the Executor parameter lands in arg2 and the second Object in arg3. This
     * matches branches 0, 9, 10, 12 and 13, which read their executor from arg2.
     */
    public MultiTaskRunnable(Object arg1, Object arg2, Executor arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg3 = arg2;
        this.arg2 = arg3;
    }

    /**
     * An inactive controller gets its zoom ratio reset to 1.0, a copy of the state published, and
     * the completer failed with CanceledOperationException. Otherwise the requested ratio goes to
     * zoomImpl and the session config is refreshed.
     */
    private final void applyZoomRequest() {
        ZoomStateController controller = (ZoomStateController) arg1;
        FutureCompleter completer = (FutureCompleter) arg2;
        ZoomRequest request = (ZoomRequest) arg3;

        if (!controller.active) {
            ZoomStateSnapshot snapshot;
            // The reset and the copy share the zoomState lock so the snapshot holds ratio 1.0;
            // publishing happens after the lock is released.
            synchronized (controller.zoomState) {
                controller.zoomState.updateZoomRatio(1.0F);
                snapshot = ZoomStateSnapshot.copyOf(controller.zoomState);
            }
            controller.publishZoomState(snapshot);
            completer.setException(new CanceledOperationException("Camera is not active."));
            return;
        }

        // The completer is left for zoomImpl to resolve; the session config is refreshed only
        // after the ratio is handed over.
        controller.zoomImpl.applyZoomRatio(request.getZoomRatio(), completer);
        controller.cameraControl.refreshSessionConfig();
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0: {
                CameraControlManager control = (CameraControlManager) arg1;
                Executor executor = (Executor) arg2;
                SessionCaptureCallback callback = (SessionCaptureCallback) arg3;
                // Adds the callback and records the executor it is to be called on.
                CaptureCallbackSet callbackSet = control.captureCallbacks;
                callbackSet.callbacks.add(callback);
                callbackSet.callbackExecutors.put(callback, executor);
                break;
            }

            case 1:
                applyZoomRequest();
                break;

            case 2: {
                SessionStateCallback stateCallback = (SessionStateCallback) arg1;
                CameraCaptureSession session = (CameraCaptureSession) arg2;
                Surface surface = (Surface) arg3;
                // Forwards the surface-prepared event to the wrapped callback through the compat
                // helper.
                SessionCallbackCompat.onSurfacePrepared(stateCallback.callback, session, surface);
                break;
            }

            case 4: {
                ValuePair owner = (ValuePair) arg1;
                StateSource previousSource = (StateSource) arg2;
                StateSource nextSource = (StateSource) arg3;

                // The previous source is detached first when present, leaving nextSource attached
                // to the mediator.
                if (previousSource != null) {
                    ((MediatorLiveData) owner.first).removeSource(previousSource);
                }
                ((MediatorLiveData) owner.first).addSource(nextSource);
                break;
            }

            case 5: {
                ProcessingNode node = (ProcessingNode) arg1;
                Runnable runnable = (Runnable) arg2;
                Runnable fallback = (Runnable) arg3;
                // Runs the first runnable when the node is closed and the fallback otherwise;
                // exactly one runs.
                if (node.closed) {
                    runnable.run();
                } else {
                    fallback.run();
                }
                break;
            }

            case 6: {
                ValueHolder holder = (ValueHolder) arg1;
                // throw null ends the branch for the compiler; if fail returns, throwing null
                // raises NullPointerException.
                Assertions.fail(holder.value);
                throw null;
            }

            case 7: {
                ((CompositeHelper) arg1).dispatchEntry((SurfaceOutputSpec) arg2, (Map.Entry) arg3);
                break;
            }

            case 8: {
                AtomicBoolean cancelled = (AtomicBoolean) arg1;
                SessionConfigBuilderBase builder = (SessionConfigBuilder) arg2;
                SessionCaptureCallback callback = (SessionCaptureCallback) arg3;
                // Off the main thread checkState fails before anything changes. The flag is set
                // before the callback is removed from both the capture-builder and session
                // callback lists.
                Conditions.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread());
                cancelled.set(true);
                builder.captureBuilder.cameraCallbacks.remove(callback);
                builder.sessionCallbacks.remove(callback);
                break;
            }

            case 9: {
                AudioRecorderSource source = (AudioRecorderSource) arg1;
                Executor executor = (Executor) arg2;
                ValuePair callback = (ValuePair) arg3;
                // Registration takes effect only at ordinal 0. Ordinals 1 and 2 raise
                // AssertionError, and any other ordinal is ignored.
                switch (RuntimeUtils.ordinalOf(source.state)) {
                    case 0: {
                        source.callbackExecutor = executor;
                        source.callback = callback;
                        break;
                    }
                    case 2:
                    case 1: {
                        throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                    }
                }
                break;
            }

            case 10: {
                AudioEncoderSession session = (AudioEncoderSession)arg1;
                StateObserver observer = (StateObserver)arg3;
                Executor executor = (Executor)arg2;
                session.observable.addObserver(observer, executor);
                break;
            }

            case 11: {
                MediaEncoder encoder = (MediaEncoder)arg1;
                List list = (List)arg2;
                Runnable runnable = (Runnable)arg3;
                // Unless the state is 8, the codec is flushed when the input is a SurfaceInput and
                // flushing is not disabled, and stopped otherwise. A flush sets flushed, which
                // later skips reset.
                if (encoder.state != 8) {
                    if(!list.isEmpty()) {
                        CameraLogger.debug(encoder.tag, "encoded data and input buffers are returned");
                    }
                    if ((encoder.input instanceof SurfaceInput) && !encoder.flushDisabled) {
                        encoder.codec.flush();
                        encoder.flushed = true;
                    } else {
                        encoder.codec.stop();
                    }
                }
                // The optional runnable runs after the codec work and before the state transition;
                // null is allowed.
                if (runnable != null) {
                    runnable.run();
                }
                // state is read after the runnable, so changes it makes are seen. State 7 releases
                // the encoder. Any other state resets unless flushed, moves to 1, and restarts if
                // it was 5 or 6, pausing again for 6. For example, state 6 after a flush gives no
                // reset, setState(1), start, then pause.
                int state = encoder.state;
                if (state == 7) {
                    encoder.release();
                } else {
                    if (!encoder.flushed) {
                        encoder.reset();
                    }
                    encoder.setState(1);
                    if ((state == 5) || (state == 6)) {
                        encoder.start();
                        if (state == 6) {
                            encoder.pause();
                        }
                    }
                }
                break;
            }

            case 12: {
                EncoderObservable observable = (EncoderObservable)arg1;
                ValueObserver observer = (ValueObserver)arg3;
                Executor executor = (Executor)arg2;

                // The observer is registered first and then sent the current value on its executor
                // as TaskRunnable kind 12, so it receives the value present at registration.
                observable.observers.put(observer, executor);
                StateValue value = observable.currentValue;
                executor.execute(new TaskRunnable(observer, 12, value));
                break;
            }

            case 13: {
                EncoderCallbackRegistrar registrar = (EncoderCallbackRegistrar)arg1;
                Executor executor = (Executor)arg2;
                EncoderCallback callback = (EncoderCallback)arg3;
                MediaEncoder encoder = registrar.encoder;
                // Nothing is posted once the encoder state is 8. A rejected execution is only
                // logged as a warning, while a null callback's NullPointerException is not caught.
                if (encoder.state != 8) {
                    try {
                        Objects.requireNonNull(callback);
                        executor.execute(new EncoderCallbackRunnable(callback, 0));
                    } catch (RejectedExecutionException e) {
                        CameraLogger.warn(encoder.tag, "Unable to post to the supplied executor.", e);
                    }
                }
                break;
            }

            case 14: {
                ContextHolder owner = (ContextHolder) arg1;
                LoadCallback callback = (LoadCallback) arg2;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) arg3;

                owner.getClass();
                try {
                    // A null config throws into the catch, where onFailed gets the exception and
                    // the executor is shut down. Otherwise the loader's executor is set under its
                    // lock before load starts with a LoaderCallback over the callback and
                    // executor.
                    EmojiConfig config = FontConfigs.create(owner.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontLoader fontLoader = config.loader;
                    synchronized (fontLoader.lock) {
                        fontLoader.executor = executor;
                    }
                    config.loader.load(new LoaderCallback(callback, executor));
                } catch (Throwable t) {
                    callback.onFailed(t);
                    executor.shutdown();
                }
                break;
            }

            case 15: {
                ViewGroup viewGroup = (ViewGroup) arg1;
                View view = (View) arg2;
                AnimationEffect effect = (AnimationEffect) arg3;
                Intrinsics.checkNotNullParameter(viewGroup, "$container");
                Intrinsics.checkNotNullParameter(effect, "this$0");
                // Ends the container's view transition before marking the effect complete on its
                // operation.
                viewGroup.endViewTransition(view);
                ((EffectOperation) effect.info.operation).completeEffect(effect);
                break;
            }

            case 16: {
                EffectOperation firstOperation = (EffectOperation) arg1;
                EffectOperation secondOperation = (EffectOperation) arg2;
                TransitionEffect effect = (TransitionEffect) arg3;
                // Only null-checks the effect, both operations and the effect's shared elements;
                // no other work is done.
                Intrinsics.checkNotNullParameter(effect, "this$0");
                NameMap sharedElements = effect.sharedElements;
                Intrinsics.checkNotNullParameter(firstOperation, "inFragment");
                Intrinsics.checkNotNullParameter(secondOperation, "outFragment");
                Intrinsics.checkNotNullParameter(sharedElements, "sharedElements");
                break;
            }

            case 17: {
                TransitionHelper helper = (TransitionHelper) arg1;
                View view = (View) arg2;
                Rect rect = (Rect) arg3;
                Intrinsics.checkNotNullParameter(helper, "$impl");
                Intrinsics.checkNotNullParameter(rect, "$lastInEpicenterRect");
                // Writes the view's bounds into the given rect.
                TransitionHelper.computeBounds(view, rect);
                break;
            }

            case 18: {
                IntentHandlerService service = (IntentHandlerService) arg1;
                Intent intent = (Intent) arg2;
                TaskCompletion completion = (TaskCompletion) arg3;
                service.getClass();
                try {
                    // setResult in finally completes the TaskCompletion with null even if
                    // handleIntent throws, and that exception still propagates.
                    service.handleIntent(intent);
                } finally {
                    completion.setResult(null);
                }
                break;
            }

            case 19: {
                MethodInvoker invoker = (MethodInvoker) arg1;
                String method = (String) arg2;
                Intrinsics.checkNotNullParameter(invoker, "this$0");
                Intrinsics.checkNotNullParameter(method, "$method");
                Object arguments = arg3;
                Intrinsics.checkNotNullParameter(arguments, "$arguments");
                MethodDispatcher channel = invoker.channel;
                // With no channel the call is dropped; otherwise the method is invoked with no
                // result callback.
                if (channel != null) {
                    channel.invoke(method, arguments, null);
                }
                break;
            }

            case 20: {
                KeyEventSynthesizer synthesizer = (KeyEventSynthesizer) arg1;
                KeyInfo keyInfo = (KeyInfo) arg2;
                KeyEvent event = (KeyEvent) arg3;
                synthesizer.getClass();
                // Synthesizes a key event with flag false from the key's physical and logical
                // codes and the original event time.
                synthesizer.synthesize(false, keyInfo.physicalKey, keyInfo.logicalKey, event.getEventTime());
                break;
            }

            case 21: {
                CompositeHelper helper = (CompositeHelper)arg1;
                Future future = (ObservableFuture)arg2;
                ResultCallback callback = (ResultCallback)arg3;
                helper.getClass();
                try {
                    // future.get blocks until the provider is available. A provider not yet
                    // registered gets a new identifier, and a create message carrying it goes to
                    // the Flutter side. The identifier is then returned through success, and any
                    // exception, including from get, goes to error.
                    CameraProviderHandle provider = (CameraProviderHandle)future.get();
                    Messenger messenger = helper.messenger;
                    InstanceRegistry registry = helper.registry;
                    if (!registry.containsInstance(provider)) {
                        IndexedHandler handler = new IndexedHandler(26);
                        Long newIdentifier = registry.addHostInstance(provider);
                        StandardCodec codec = new StandardCodec();
                        new CompositeHelper(messenger, "dev.flutter.pigeon.ProcessCameraProviderFlutterApi.create", codec, null).send(new ArrayList<>(Collections.singletonList(newIdentifier)), new IndexedReply(25, handler));
                    }
                    Long identifier = helper.registry.getIdentifier(provider);
                    ((ResultCallbackImpl)callback).success(identifier);
                } catch (Exception e) {
                    ((ResultCallbackImpl)callback).error(e);
                }
                break;
            }

            case 22: {
                    CorePluginHandler handler = (CorePluginHandler) arg1;
                    FirebaseAppHandle app = (FirebaseAppHandle) arg2;
                    TaskCompletion completion = (TaskCompletion) arg3;
                    handler.getClass();
                    try {
                        // checkNotDeleted runs before reading name and again before reading
                        // options.
                        app.checkNotDeleted();
                        String name = app.name;
                        app.checkNotDeleted();
                        OptionsMessage options = CorePluginHandler.toOptionsMessage(app.options);
                        Boolean enabled = app.isDataCollectionEnabled();
                        // Awaiter.await blocks this thread for the plugin constants. A null name
                        // or null constants raises IllegalStateException, which, like any
                        // exception here, completes the TaskCompletion with that exception instead
                        // of a result.
                        Map pluginConstants = (Map) Awaiter.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app));
                        AppInitResult result = new AppInitResult();
                        if (name == null) {
                            throw new IllegalStateException("Nonnull field \"name\" is null.");
                        }
                        result.name = name;
                        result.options = options;
                        result.dataCollectionEnabled = enabled;
                        if (pluginConstants == null) {
                            throw new IllegalStateException("Nonnull field \"pluginConstants\" is null.");
                        }
                        result.pluginConstants = pluginConstants;
                        completion.setResult(result);
                    } catch (Exception e) {
                        completion.setException(e);
                    }
                    break;
            }

            default: {
                // Default branch, also reached for kind 3: reads enabled from the map, applies it
                // as the messaging auto-init flag, and completes with an AutoInitResult. A missing
                // or non-Boolean entry throws, and the exception is set on the completion.
                MessagingPluginHandler handler = (MessagingPluginHandler)arg1;
                Map map = (Map)arg2;
                TaskCompletion completion = (TaskCompletion)arg3;
                handler.getClass();
                try {
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    Object enabled = map.get("enabled");
                    Objects.requireNonNull(enabled);
                    messaging.setAutoInitEnabled((Boolean) enabled);
                    completion.setResult(new AutoInitResult(handler, messaging));
                } catch (Exception e) {
                    completion.setException(e);
                }
                break;
            }
        }
    }
}
