/*
 * Combines several camera and plugin callback roles in one class: target and argument carry the
 * objects each behaviour casts them to. In apply, returned(UpdateSource) and attachCompleter the
 * id picks a branch, while the other handlers ignore it. These handlers do one job each: provide a
 * scanner texture to a surface request, switch the renderer's input format, build a crypto
 * primitive, or relay a message. apply chains async steps and returns a ListenableResult.
 * attachCompleter starts work that receives the completer and returns a label string. The two
 * typed constructors fix ids 4 and 5 for the renderer initialisers.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;

import async.ListenableResult;

import camera.CameraInitializer;
import camera.CameraUseCase;
import camera.ColorSpec;
import camera.InitTask;
import camera.MeteringAction;
import camera.SurfaceProvider;
import camera.SurfaceRequest;
import camera.TransformInfo;
import camera.TransformationListener;

import camera2.CaptureControl;
import camera2.EmptyRunnable;
import camera2.FocusControl;
import camera2.SessionOpener;
import camera2.SyncCaptureSession;

import cameraimpl.CaptureBundle;
import cameraimpl.CaptureConfig;
import cameraimpl.SimpleSurfaceHandle;
import cameraimpl.StateListener;
import cameraimpl.SurfaceClosedException;
import cameraimpl.SurfaceHandle;
import cameraimpl.UpdateSource;

import checks.NullChecks;

import crypto.KeyFormat;
import crypto.PrimitiveFactory;

import futureadapter.Completer;
import futureadapter.Resolver;
import futureadapter.SafeFuture;

import futures.AsyncFunction;
import futures.FutureUtil;
import futures.ImmediateResult;
import futures.TimeoutCompleter;

import gl.GlUtil;
import gl.InputFormat;

import glprocessing.DualSurfaceProcessor;

import guard.CallGuard;

import io.flutter.view.TextureRegistry;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import keys.KeyData;

import pipeline.CapturePipeline;

import plugin.MessageCallback;
import plugin.ResultMessage;

import processing.GlRenderer;
import processing.SnapshotTask;
import processing.SurfaceProcessor;

import shared.Holder;
import shared.StateSource;

import tasks.BoundRunnable;

import util.CameraExecutors;
import util.FutureAdapters;
import util.Logger;

// Implements several callback interfaces; the id selects which behaviour applies.
public final class MultiCallback implements SurfaceProvider, StateListener, TransformationListener, Resolver, AsyncFunction {
    /**
     * Each method that switches on id treats unmatched ids as its own default branch, so the same
     * id can mean different things in different methods.
     */
    public final int id;
    public final Object target;
    public final Object argument;

    public MultiCallback(int id, Object target, Object argument) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void returned(SurfaceRequest request) {
        ScannerSession session = (ScannerSession) this.target;
        Executor executor = (Executor) this.argument;
        NullChecks.checkNotNullParameter(request, "request");
        Size size = request.resolution;
        // With neither listener set, the request returns without a surface being provided.
        if (session.resultListener == null && session.errorListener == null) {
            return;
        }
        TextureRegistry.SurfaceTextureEntry textureEntry = session.textureEntry;
        NullChecks.checkNotNull(textureEntry);
        SurfaceTexture surfaceTexture = textureEntry.surfaceTexture();
        NullChecks.checkNotNullValue(surfaceTexture, "surfaceTexture(...)");
        // The texture buffer is sized to the requested resolution before a Surface wraps it, so
        // frames fill it at the size the camera chose.
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        request.provideSurface(new Surface(surfaceTexture), executor, new SurfaceResultListener(0));
    }

    @Override
    public ListenableResult apply(Object obj) {
        switch (this.id) {
            case 6:
                CaptureBundle bundle = (CaptureBundle) this.target;
                ArrayList configs = (ArrayList) this.argument;
                CaptureStage stage = (CaptureStage) bundle.owner;
                // Quality and rotation are read from the first config only, defaulting to 100 and
                // 0. An empty configs list throws IndexOutOfBoundsException here.
                Integer quality = (Integer) ((CaptureConfig) configs.get(0)).options.retrieve(CaptureConfig.QUALITY_KEY, 100);
                Objects.requireNonNull(quality);
                int qualityValue = quality;
                Integer rotation = (Integer) ((CaptureConfig) configs.get(0)).options.retrieve(CaptureConfig.ROTATION_KEY, 0);
                Objects.requireNonNull(rotation);
                int rotationValue = rotation;
                Holder processorHolder = ((CapturePipeline) stage.pipeline).processorHolder;
                ListenableResult snapshot;
                if (processorHolder != null) {
                    SurfaceProcessor processor = (SurfaceProcessor) processorHolder.value;
                    snapshot = FutureUtil.nonCancellationPropagating(FutureAdapters.getFuture(new SnapshotTask(processor, qualityValue, rotationValue)));
                } else {
                    Exception notReady = new Exception("Failed to take picture: pipeline is not ready.");
                    // Without a processor holder, the snapshot step returns an ImmediateResult
                    // holding the exception and never starts a SnapshotTask.
                    snapshot = new ImmediateResult(1, notReady);
                }
                return snapshot;
            case 8:
                SessionOpener opener = (SessionOpener) this.target;
                SurfaceHandle surfaceHandle = (SimpleSurfaceHandle) this.argument;
                // Pending work is cancelled and the surface released before the session release
                // future is returned.
                opener.cancelPending();
                surfaceHandle.release();
                return opener.releaseSession();
            case 10:
                CaptureControl control = (CaptureControl) this.target;
                SafeFuture pendingFuture = (SafeFuture) this.argument;
                // The pending future is given 3 seconds, which is 3000 ms, with the timeout
                // scheduled on the control's scheduler.
                long timeoutMillis = TimeUnit.SECONDS.toMillis(3L);
                ScheduledExecutorService scheduler = control.scheduler;
                return FutureAdapters.getFuture(new TimeoutCompleter(pendingFuture, scheduler, timeoutMillis, 1));
            default:
                SyncCaptureSession captureSession = (SyncCaptureSession) this.target;
                ArrayList surfaces = (ArrayList) this.argument;
                List list = (List) obj;
                Logger.debug("SyncCaptureSessionBase", "[" + captureSession + "] getSurface done with results: " + list);
                // An empty surface list fails. A null entry fails with a SurfaceClosedException
                // naming the handle at the first null's index: for results [s0, null, s2] that is
                // surfaces.get(1). Otherwise the list passes through.
                if (list.isEmpty()) {
                    return new ImmediateResult(1, new IllegalArgumentException("Unable to open capture session without surfaces"));
                }
                if (!list.contains(null)) {
                    return FutureUtil.immediateFuture(list);
                }
                return new ImmediateResult(1, new SurfaceClosedException("Surface closed", (SurfaceHandle) surfaces.get(list.indexOf(null))));
        }
    }

    @Override
    public void returned(UpdateSource updateSource) {
        switch (this.id) {
            case 1:
                StateSource stateSource = (StateSource) this.target;
                StateListener stateListener = (StateListener) this.argument;
                // Both branches forward to the listener given as argument, passing the target as
                // the update source.
                stateListener.returned(stateSource);
                break;
            default:
                CameraUseCase useCase = (CameraUseCase) this.target;
                StateListener useCaseListener = (StateListener) this.argument;
                useCaseListener.returned(useCase);
                break;
        }
    }

    @Override
    public void returned(TransformInfo transformInfo) {
        SurfaceProcessor processor = (SurfaceProcessor) this.target;
        SurfaceRequest request = (SurfaceRequest) this.argument;
        InputFormat format = InputFormat.DEFAULT;
        // YUV input is chosen only when the camera supports it and the transform asks for it;
        // otherwise the default format is used.
        if (request.camera.isYuvCapable() && transformInfo.yuvRequested) {
            format = InputFormat.YUV;
        }
        GlRenderer renderer = processor.renderer;
        // Must run after renderer init and on its GL thread. The program is re-applied only when
        // the format actually changes, so repeated identical updates do no work.
        GlUtil.checkInitState(renderer.initState, true);
        GlUtil.checkGlThread(renderer.glThread);
        if (renderer.inputFormat != format) {
            renderer.inputFormat = format;
            renderer.useProgram(renderer.activeProgram);
        }
    }

    public Object createPrimitive(KeyData keyData) throws GeneralSecurityException {
        PrimitiveFactory factory = (PrimitiveFactory) this.target;
        KeyFormat keyFormat = (KeyFormat) this.argument;
        // The primitive is built from the key bytes plus parameters derived from the stored
        // format; a GeneralSecurityException from the factory propagates to the caller.
        return factory.create(keyData.value(), keyFormat.toParameters());
    }

    public void onResult(ResultMessage message) {
        CallGuard guard = (CallGuard) this.target;
        MessageCallback callback = (MessageCallback) this.argument;
        // The guard is cleared before the callback runs, so a call made from inside the callback
        // does not see it as busy.
        guard.busy = false;
        callback.onMessage(message);
    }

    @Override
    public Object attachCompleter(Completer completer) {
        switch (this.id) {
            case 4:
                SurfaceProcessor surfaceProcessor = (SurfaceProcessor) this.target;
                ColorSpec colorSpec = (ColorSpec) this.argument;
                // The completer travels inside the BoundRunnable, which runs through the
                // processor's runSafely.
                surfaceProcessor.runSafely(new BoundRunnable(surfaceProcessor, colorSpec, completer), new EmptyRunnable(0));
                return "Init GlRenderer";
            case 5:
                DualSurfaceProcessor dualProcessor = (DualSurfaceProcessor) this.target;
                ColorSpec dualColorSpec = (ColorSpec) this.argument;
                dualProcessor.runSafely(new BoundRunnable(dualProcessor, dualColorSpec, completer), new EmptyRunnable(0));
                return "Init GlRenderer";
            case 9:
                CaptureControl flashControl = (CaptureControl) this.target;
                AtomicReference reference = (AtomicReference) this.argument;
                // Flash start is posted to the main thread, not run on the caller's thread.
                CameraExecutors.mainThreadExecutor().execute(new BoundRunnable(flashControl, reference, completer, 17));
                return "OnScreenFlashStart";
            case 11:
                FocusControl focusControl = (FocusControl) this.target;
                MeteringAction meteringAction = (MeteringAction) this.argument;
                focusControl.executor.execute(new BoundRunnable(focusControl, completer, meteringAction, 18));
                return "startFocusAndMetering";
            case 14:
                CameraInitializer initializer = (CameraInitializer) this.target;
                Context context = (Context) this.argument;
                Executor initExecutor = initializer.executor;
                // The start time is sampled here, before posting, and handed to the init task with
                // the completer.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                initExecutor.execute(new InitTask(initializer, context, initExecutor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            default:
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.target;
                ((AtomicReference) this.argument).set(completer);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
        }
    }

    /**
     * Fixes id 4 so attachCompleter initialises a single processor's renderer; the next
     * constructor fixes id 5 for the dual processor.
     */
    public MultiCallback(SurfaceProcessor processor, ColorSpec colorSpec) {
        id = 4;
        target = processor;
        this.argument = colorSpec;
    }

    public MultiCallback(DualSurfaceProcessor processor, ColorSpec colorSpec) {
        id = 5;
        target = processor;
        this.argument = colorSpec;
    }
}
