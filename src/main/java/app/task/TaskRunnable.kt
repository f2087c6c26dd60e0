/*
 * Runs one small action chosen by an integer mode, using the target and data fixed at
 * construction. run() casts both objects to the types that mode expects and acts on them, so a
 * target or data of the wrong type makes run() throw a ClassCastException. The actions update the
 * recorder's video-source state, reset or release an audio source, forward encoder callbacks and
 * errors, remove listeners, compress an image and reply with the result, and finish a scheduled
 * job. Some modes only post more work: mode 1 posts a Dispatch, and mode 17 posts a new
 * TaskRunnable in mode 18 onto the encoder's callback executor.
 */
package app.task

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.graphics.Typeface
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import audio.AudioException
import audio.AudioSource
import channel.Sink
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.measurement.ValuePair
import compat.HandlerCompat
import compat.StateNames
import compat.Warmup
import concurrent.Completer
import config.Debug
import core.Listener
import core.OutputConfig
import core.Registry
import core.RegistryImpl
import dispatch.Dispatch
import encoder.BufferProvider
import encoder.CodecCallback
import encoder.EncodedData
import encoder.Encoder
import encoder.EncoderCallback
import encoder.ListenerMap
import encoder.OutputBuffer
import encoder.StreamInfo
import encoder.SurfaceListener
import exif.ExifReader
import font.FontCallback
import format.Formats
import functional.Consumer
import image.ImageProcessor
import layout.LayoutListener
import log.Logger
import logging.LogUtil
import operation.DefaultOperationQueue
import operation.Operation
import operation.OperationQueue
import result.Receiver
import state.Result
import strictmode.Violation
import app.runtime.CallbackDispatcher
import util.States
import window.LayoutInfo
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Random
import java.util.concurrent.RejectedExecutionException

class TaskRunnable : Runnable {
    /** Represents the mode used to make sense of [mTarget] and [mData]  */
    @JvmField
    val mMode: Int
    /**
     * What the action runs on; its expected type depends on mMode, mode 28 is the only branch that
     * accepts null here, and mode 25 never reads it.
     */
    @JvmField
    val mTarget: Any?
    @JvmField
    val mData: Any?

    /**
     * Simple constructor of a TaskRunnable
     *
     * @param target The object the action runs on.
     * @param mode   An int defining the mode to be used.
     * @param data   The argument of the action.
     */
    constructor(target: Any?, mode: Int, data: Any?) {
        // All three fields are vals set only here, so one instance always runs the same action on
        // the same objects.
        mTarget = target
        mMode = mode
        mData = data
    }

    override fun run() {
        // Each branch returns after its action, and any mode with no branch of its own (22 and 23
        // included) falls to the job-finish branch at the end.
        when (mMode) {
            0 -> {
                val recorder = mTarget as Recorder
                val state = mData as VideoSourceState
                // The old state is read before it is overwritten so the two can be compared;
                // posting the same state again only logs.
                val oldState = recorder.videoSourceState
                recorder.videoSourceState = state
                if (oldState != state) {
                    Logger.d("Recorder", "Video source has transitioned to state: $state")
                    if (state == VideoSourceState.INACTIVE) {
                        // With no active surface the video is reset at once; otherwise the reset
                        // waits for the flag, and a recording that is not persistent is failed
                        // with error 4.
                        if (recorder.activeSurface == null) {
                            recorder.resetVideo(false)
                        } else {
                            recorder.needsResetBeforeNextStart = true
                            val recording = recorder.inProgressRecording
                            if (recording != null && !recording.isPersistent) {
                                recorder.onRecordingError(recording, 4, null)
                            }
                        }
                    } else if (state == VideoSourceState.ACTIVE_NON_STREAMING) {
                        // cancel(false) returns true only if the pending timeout had not yet run
                        // or been cancelled, so the encoder is told its source stopped only in
                        // that case.
                        val timeout = recorder.nonStreamingTimeout
                        if (timeout != null && timeout.cancel(false)) {
                            val videoEncoder = recorder.videoEncoder
                            if (videoEncoder != null) {
                                Recorder.signalSourceStopped(videoEncoder)
                            }
                        }
                    }
                } else {
                    Logger.d("Recorder", "Video source transitions to the same state: $state")
                }
                return
            }
            1 -> {
                val recorder = mTarget as Recorder
                val streamInfo = mData as StreamInfo
                // The stream info is not handled here but passed on as a Dispatch in mode 21 on
                // the recorder's executor.
                recorder.executor.execute(Dispatch(21, streamInfo))
                return
            }
            2 -> {
                val recordingSession = mTarget as RecordingSession
                recordingSession.eventListener.accept(mData as SessionEvent)
                return
            }
            3 -> {
                val captureOutput = mTarget as CaptureOutput
                // Identity check: the output refreshes only if the config carried by this task is
                // still the current one, so a task posted before a config change does nothing.
                if ((mData as OutputConfig?) === captureOutput.currentConfig) {
                    captureOutput.refresh()
                }
                return
            }
            4 -> {
                val callback = mTarget as CaptureCallback
                val registry: Registry = mData as RegistryImpl
                // The callback is removed from both the base callback collection and the listener
                // collection so neither keeps calling it.
                registry.base.callbacks.remove(callback)
                registry.listeners.remove(callback)
                return
            }
            5 -> {
                val surfaceProvider = mTarget as SurfaceProvider
                val surface = mData as Surface
                surfaceProvider.surfaceCallback.onSurface(surface)
                return
            }
            6 -> {
                val audioSource = mTarget as AudioSource
                val bufferProvider = mData as BufferProvider
                // In states 0 and 1 the provider is swapped only when it is a different instance;
                // state 2 throws; any other state, such as 3, does nothing.
                val ordinal = States.ordinal(audioSource.state)
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal == 2) {
                        throw AssertionError("AudioSource is released")
                    }
                } else if (audioSource.bufferProvider !== bufferProvider) {
                    audioSource.resetBufferProvider(bufferProvider)
                }
                return
            }
            7 -> {
                val audioSource = mTarget as AudioSource
                val completer = mData as Completer<Void?>
                // The completer is always completed: with null when no step throws, even when the
                // state was not 0 or 1 and nothing was released, and with the thrown error
                // otherwise.
                try {
                    val ordinal = States.ordinal(audioSource.state)
                    if (ordinal == 0 || ordinal == 1) {
                        // The provider is detached before both streams are released, then sending
                        // stops and the state moves to 3.
                        audioSource.resetBufferProvider(null)
                        audioSource.audioStream.release()
                        audioSource.silentStream.release()
                        audioSource.stopSending()
                        audioSource.setState(3)
                    }
                    completer.set(null)
                } catch (e: Throwable) {
                    completer.setException(e)
                }
                return
            }
            8 -> {
                val audioSource = mTarget as AudioSource
                val holder = mData as ValuePair
                // The amplitude is read from the audio source and stored on the recorder held as
                // the pair's second value.
                val amplitude = audioSource.amplitude
                (holder.second as Recorder).audioAmplitude = amplitude
                return
            }
            9 -> {
                val holder = mTarget as ValuePair
                val error = mData as Throwable
                Logger.e("Recorder", "Error occurred after audio source started.", error)
                // Every error is logged, but only an AudioException is forwarded to the consumer
                // held as the pair's first value.
                if (error is AudioException) {
                    (holder.first as Consumer<Any?>).accept(error)
                }
                return
            }
            10 -> {
                val encoder = mTarget as Encoder
                val completer = mData as Completer<*>
                encoder.completers.remove(completer)
                return
            }
            11 -> {
                val encoder = mTarget as Encoder
                val buffer = mData as OutputBuffer
                encoder.buffers.remove(buffer)
                return
            }
            12 -> {
                (mTarget as Listener).onUpdate(mData as Result)
                return
            }
            13 -> {
                // The listener is the entry's key; the entry's value is not used.
                val entry = mTarget as Map.Entry<*, *>
                val result = mData as Result
                (entry.key as Listener).onUpdate(result)
                return
            }
            14 -> {
                val listenerMap = mTarget as ListenerMap
                val listener = mData as Listener
                listenerMap.listeners.remove(listener)
                return
            }
            15 -> {
                val encoderCallback = mTarget as EncoderCallback
                encoderCallback.onEncodedData(mData as EncodedData)
                return
            }
            16 -> {
                val codecCallback = mTarget as CodecCallback
                val error: Throwable = mData as MediaCodec.CodecException
                val encoder = codecCallback.encoder
                // A codec error is ignored in states 0, 7 and 8, reported through handleError with
                // code 1 in states 1 to 6, and any other state throws with its name.
                when (States.ordinal(encoder.state)) {
                    0, 7, 8 -> {}
                    1, 2, 3, 4, 5, 6 -> encoder.handleError(1, error.message, error)
                    else -> throw IllegalStateException("Unknown state: " + StateNames.toName(encoder.state))
                }
                return
            }
            17 -> {
                val codecCallback = mTarget as CodecCallback
                val mediaFormat = mData as MediaFormat
                // A format change that arrives after the codec reset is only logged as a warning
                // and is not forwarded.
                if (codecCallback.isCodecReset) {
                    Logger.w(codecCallback.encoder.tag,
                        "Receives onOutputFormatChanged after codec is reset.")
                } else {
                    when (States.ordinal(codecCallback.encoder.state)) {
                        0, 7, 8 -> {}
                        1, 2, 3, 4, 5, 6 -> {
                            // The callback and its executor are read together under the encoder
                            // lock so they form a matching pair, and the post itself happens after
                            // the lock is released.
                            val (callback, executor) = synchronized(codecCallback.encoder.lock) {
                                val encoder = codecCallback.encoder
                                Pair(encoder.callback, encoder.callbackExecutor)
                            }
                            try {
                                // The format is forwarded as a mode 18 task; if the executor
                                // rejects it, the error is logged and that format change is
                                // dropped.
                                executor.execute(
                                    TaskRunnable(
                                        callback, 18, mediaFormat))
                            } catch (e: RejectedExecutionException) {
                                Logger.e(codecCallback.encoder.tag,
                                    "Unable to post to the supplied executor.",
                                    e)
                            }
                        }
                        else -> throw IllegalStateException("Unknown state: " + StateNames.toName(
                            codecCallback.encoder.state))
                    }
                }
                return
            }
            18 -> {
                val encoderCallback = mTarget as EncoderCallback
                // The raw format is wrapped in a CallbackDispatcher with mode 13 before it is
                // given to the callback.
                encoderCallback.onOutputConfig(CallbackDispatcher(13, mData as MediaFormat))
                return
            }
            19 -> {
                (mTarget as SurfaceListener).onSurface(mData as Surface)
                return
            }
            20 -> {
                (mTarget as FontCallback).onFontRetrieved(mData as Typeface)
                return
            }
            21 -> {
                val operationQueue: OperationQueue = mTarget as DefaultOperationQueue
                val operation = mData as Operation
                operationQueue.execute(operation)
                return
            }
            24 -> {
                val location = mTarget as String
                val violation = mData as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $location",
                    violation)
                // The violation is logged and then thrown, so it ends the run on whatever thread
                // executes this task.
                throw violation
            }
            25 -> {
                val context = mData as Context
                // From API 28 an async handler is used, otherwise a plain one; both post to the
                // main looper, and this branch reads only the context from mData.
                val handler = if (Build.VERSION.SDK_INT >= 28) HandlerCompat.createAsync(Looper.getMainLooper())
                else Handler(Looper.getMainLooper())
                // The delay is 0 to 999 ms, so the total wait is 5000 to 5999 ms.
                val delay = Random().nextInt(1000)
                handler.postDelayed(Warmup(context, 0), (delay + 5000).toLong())
                return
            }
            26 -> {
                val layoutListener = mTarget as LayoutListener
                val layoutInfo = mData as LayoutInfo
                layoutListener.consumer.accept(layoutInfo)
                return
            }
            27 -> {
                val imageProcessor = mTarget as ImageProcessor
                val context = mData as Context
                // Orientation stays 0 when EXIF use is off or when reading the EXIF throws,
                // because that exception is swallowed.
                var orientation = 0
                // The arguments are a positional list of at least nine entries; a short list or a
                // wrong type throws here before any reply is sent.
                val arguments = imageProcessor.call.arguments as List<*>
                val image = arguments[0] as ByteArray
                val width = arguments[1] as Int
                val height = arguments[2] as Int
                val noRotation = arguments[3] as Int
                val rotation = arguments[4] as Int
                val useExifOrientation = arguments[5] as Boolean
                val quality = arguments[6] as Int
                val rotateThumb = arguments[7] as Boolean
                val outWidth = arguments[8] as Int
                if (useExifOrientation) {
                    try {
                        val exifReader = ExifReader(ByteArrayInputStream(image))
                        orientation = exifReader.getRotationDegrees()
                    } catch (e: Exception) {
                    }
                }
                // a quarter turn swaps the target width and height
                val imagePixWidth = if (orientation == 90 || orientation == 270) height else width
                // Example: width 640, height 480 and an EXIF orientation of 90 give a 480 by 640
                // target.
                val imagePixHeight = if (orientation == 90 || orientation == 270) width else height
                // quality selects the formatter; an unknown key replies null without
                // compressing.
                val formatter = Formats.formatters.get(quality)
                if (formatter == null) {
                    LogUtil.log("No support format.")
                    imageProcessor.reply(null)
                } else {
                    // The requested rotation and the EXIF orientation are added without wrapping,
                    // so 270 plus 90 is passed to the formatter as 360.
                    val totalRotation = rotation + orientation
                    val outputStream = ByteArrayOutputStream()
                    try {
                        formatter.compress(context,
                            image,
                            outputStream,
                            imagePixWidth,
                            imagePixHeight,
                            noRotation,
                            totalRotation,
                            rotateThumb,
                            outWidth)
                        // The caller gets one reply either way: the compressed bytes on success,
                        // or null if compress throws, with the stack trace printed only when
                        // debugging is on.
                        imageProcessor.reply(outputStream.toByteArray())
                    } catch (e: Exception) {
                        if (Debug.isEnabled) {
                            e.printStackTrace()
                        }
                        imageProcessor.reply(null)
                    } finally {
                        // The stream is closed in finally, after the reply has already been sent.
                        outputStream.close()
                    }
                }
                return
            }
            28 -> {
                // A null receiver drops the data; a non-null receiver must also be a Sink, and the
                // data passed to it may itself be null.
                val receiver = mTarget as Receiver?
                if (receiver != null) {
                    (receiver as Sink).send(mData)
                }
                return
            }
            else -> {
                // Reports the job as done with reschedule set to false, so the scheduler does not
                // retry it.
                val schedulerService: JobService = mTarget as JobInfoSchedulerService
                val jobParams = mData as JobParameters
                schedulerService.jobFinished(jobParams, false /* reschedule job */)
                return
            }
        }
    }
}
