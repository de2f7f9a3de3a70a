/*
 * Builds each camera-stack callback directly, with the numeric id that selects its behaviour, and
 * checks what it does to shared camera objects. The processor runs on Runnable::run, so GL work
 * executes inline, and the test thread becomes the renderer's GL thread once the renderer is
 * initialised. The recorder collects the calls the callbacks make, and failure() unwraps the cause
 * from a future that failed. Futures that depend on the main looper are checked only after
 * Robolectric idles it.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Looper;

import app.bridge.BridgeRunnable;

import async.ListenableResult;

import camera.CameraInitializer;
import camera.CameraUseCase;
import camera.CaptureCallbackHolder;
import camera.ColorSpec;
import camera.ImageFrame;
import camera.MeteringAction;
import camera.SurfaceRequest;
import camera.TransformInfo;

import camera2.CaptureControl;
import camera2.FocusControl;
import camera2.SessionOpener;
import camera2.SyncCaptureSession;

import cameraimpl.CameraHandle;
import cameraimpl.CameraInfoSource;
import cameraimpl.CameraRepository;
import cameraimpl.CaptureBundle;
import cameraimpl.CaptureConfig;
import cameraimpl.SimpleSurfaceHandle;
import cameraimpl.StateListener;
import cameraimpl.SurfaceClosedException;
import cameraimpl.SurfaceHandle;
import cameraimpl.UpdateSource;

import capture.CaptureCallbacks;
import capture.PictureRequest;
import capture.RequestQueue;
import capture.RequestTracker;

import com.tencent.smtt.sdk.WebView;

import futureadapter.Completer;
import futureadapter.SafeFuture;

import gl.InputFormat;

import glprocessing.DualSurfaceProcessor;

import guard.CallGuard;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import keys.KeyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import pipeline.CapturePipeline;

import plugin.MessageCallback;
import plugin.ResultValue;

import processing.SnapshotRequest;
import processing.SurfaceProcessor;

import saving.SaveResult;

import shared.Holder;
import shared.SaveCallback;
import shared.StateSource;

import support.Recorder;

import util.FutureAdapters;

// The camera stack's callbacks, each built with its id as the camera library would.
@RunWith(RobolectricTestRunner.class)
public class CameraCallbacksTest {
    /**
     * Records callback events as strings in the order they happen, so whole sequences can be
     * compared.
     */
    private final Recorder recorder = new Recorder();
    /**
     * Shared by the tests that need it; JUnit builds a new instance for every test, so its state
     * does not carry between tests.
     */
    private final SurfaceProcessor processor = new SurfaceProcessor(Runnable::run);

    /**
     * get throws ExecutionException for a failed future, and its cause is the error the callback
     * reported.
     */
    private static Throwable failure(ListenableResult future) {
        return assertThrows(ExecutionException.class, future::get).getCause();
    }

    @Test
    public void captureDeliveriesFollowTheRequestState() {
        SafeFuture signal = new SafeFuture();
        // The picture request runs callbacks inline and reports to the recorder, both through its
        // save callback and directly.
        PictureRequest request = new PictureRequest(Runnable::run, new SaveCallback(new File("/pics/a.jpg"), recorder), recorder);
        RequestTracker tracker = new RequestTracker(request, new Completer(signal));
        CaptureCallbacks callbacks = new CaptureCallbacks(tracker);
        ImageFrame frame = () -> recorder.events.add("close");
        // Until the tracker's signal future completes, delivering the final result with id 9 must
        // fail with this ordering message.
        assertEquals("onImageCaptured() must be called before onFinalResult()",
                assertThrows(IllegalStateException.class, () -> new CallbackTask(9, callbacks, frame).run()).getMessage());
        signal.complete(null);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        camera.CaptureFailure failure = new camera.CaptureFailure();
        // Deliveries are indexed by id minus 9: id 9 gets the image frame, 10 the save result, 11
        // the bitmap and 12 the failure.
        Object[] deliveries = {frame, new SaveResult(null), bitmap, failure};
        for (int id = 9; id <= 12; id++) {
            new CallbackTask(id, callbacks, deliveries[id - 9]).run();
        }
        // The first round of deliveries marks the tracker as captured.
        assertTrue(tracker.captured);
        // Once the tracker is aborted, the second round must deliver nothing; only the frame is
        // closed, which gives the trailing close event.
        tracker.aborted = true;
        for (int id = 9; id <= 12; id++) {
            new CallbackTask(id, callbacks, deliveries[id - 9]).run();
        }
        // Each delivery is expected once from the first round, with the save result reported as
        // the request's file path, followed by the close from the second round.
        assertEquals(List.of("apply " + frame, "apply /pics/a.jpg", "apply " + bitmap, "apply " + failure, "close"), recorder.events);
        // With a null save callback, an id 14 failure delivery throws the one-callback message.
        PictureRequest inMemory = new PictureRequest(Runnable::run, null, recorder);
        assertEquals("One and only one callback is allowed.",
                assertThrows(IllegalStateException.class, () -> new CallbackTask(14, inMemory, failure).run()).getMessage());
        RequestQueue queue = new RequestQueue();
        queue.activeTrackers.add(tracker);
        // Id 13 removes the given tracker from the queue's active list.
        new CallbackTask(13, queue, tracker).run();
        assertTrue(queue.activeTrackers.isEmpty());
    }

    @Test
    public void cameraStateObserverIsAddedAndRemoved() {
        CameraInfoSource info = new CameraInfoSource();
        // Id 17 adds the recorder as an observer of the camera state; id 16 removes it through a
        // handle on the same info, so only OPEN is recorded.
        new CallbackTask(17, info, recorder).run();
        info.getStateData().setValue("OPEN");
        new CallbackTask(16, new CameraHandle(info, false), recorder).run();
        info.getStateData().setValue("CLOSED");
        assertEquals(List.of("changed OPEN"), recorder.events);
    }

    @Test
    public void releasingTheLastCameraCompletesTheRelease() throws Exception {
        CameraRepository repository = new CameraRepository();
        CameraHandle first = new CameraHandle(null, false);
        CameraHandle last = new CameraHandle(null, false);
        // Two cameras are being released; the release future must complete only after the last one
        // is removed.
        repository.releasingCameras.addAll(List.of(first, last));
        SafeFuture released = new SafeFuture();
        repository.releaseFuture = released;
        repository.releaseCompleter = new Completer(released);
        // Id 18 removes one camera; while another remains, the future stays pending.
        new CallbackTask(18, repository, first).run();
        assertFalse(released.isDone());
        new CallbackTask(18, repository, last).run();
        assertNull(released.get());
        // Completing the release also clears both the completer field and the future field.
        assertNull(repository.releaseCompleter);
        assertNull(repository.releaseFuture);
    }

    @Test
    public void captureResultsReachTheHeldCallback() {
        List<String> told = new ArrayList<>();
        CaptureCallbackHolder holder = new CaptureCallbackHolder(new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                told.add("completed");
            }

            @Override
            public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult result) {
                told.add("progressed");
            }

            @Override
            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                told.add("failed");
            }
        });
        // Kinds 2, 3 and 4 forward completed, progressed and failed to the held callback in that
        // order, and null arguments are enough.
        for (int kind = 2; kind <= 4; kind++) {
            new BridgeRunnable(holder, null, null, null, kind).run();
        }
        assertEquals(List.of("completed", "progressed", "failed"), told);
    }

    @Test
    public void terminatedSurfaceLowersTheCount() {
        SurfaceHandle surface = new SimpleSurfaceHandle();
        int total = SurfaceHandle.totalCount.get();
        // The surface is released first, so its termination has already happened when id 20 runs.
        surface.release();
        // On a normal termination, id 20 lowers the global surface count by exactly one.
        new CallbackTask(20, surface, "trace").run();
        assertEquals(total - 1, SurfaceHandle.totalCount.get());
        SurfaceHandle broken = new SurfaceHandle();
        // An exceptional termination makes id 20 throw IllegalArgumentException describing the
        // surface's state.
        broken.terminationFuture.completeExceptionally(new Exception("gone"));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> new CallbackTask(20, broken, "trace").run())
                .getMessage().endsWith(" [closed: false, use_count: 0] terminated with unexpected exception."));
    }

    @Test
    public void sessionOpensOnlyWithAllSurfacesOpen() throws Exception {
        SurfaceHandle open = new SurfaceHandle();
        SurfaceHandle closed = new SurfaceHandle();
        // Two surface handles to open; the list passed to apply holds what each one resolved to,
        // in the same order.
        MultiCallback opening = new MultiCallback(0, new SyncCaptureSession(), new ArrayList<>(List.of(open, closed)));
        // An empty resolved list fails with the no-surfaces message.
        assertEquals("Unable to open capture session without surfaces", failure(opening.apply(new ArrayList<>())).getMessage());
        // A null at position 1 fails with a SurfaceClosedException that names the second handle.
        assertSame(closed, ((SurfaceClosedException) failure(opening.apply(Arrays.asList("s1", null)))).surface);
        // When every entry is present, the same values come back unchanged.
        assertEquals(List.of("s1", "s2"), opening.apply(Arrays.asList("s1", "s2")).get());
    }

    @Test
    public void sessionReleaseCancelsAndReleasesFirst() {
        SessionOpener opener = new SessionOpener();
        opener.openFuture = new SafeFuture();
        SimpleSurfaceHandle surface = new SimpleSurfaceHandle();
        // Id 8 releases the session: the open future is cancelled, the surface is terminated, and
        // the returned future is already done.
        ListenableResult released = new MultiCallback(8, opener, surface).apply(null);
        assertTrue(opener.openFuture.isCancelled());
        assertTrue(surface.terminationFuture.isDone());
        assertTrue(released.isDone());
    }

    @Test
    public void takingAPictureQueuesASnapshot() throws Exception {
        // The chain runs from bundle to stage to pipeline to a Holder wrapping the processor; a
        // null holder leaves the pipeline not ready.
        CaptureBundle bundle = new CaptureBundle(new CaptureStage(new CapturePipeline(new Holder(processor))));
        // One capture config whose options carry a rotation of 90.
        ArrayList<Object> configs = new ArrayList<>(List.of(new CaptureConfig(new CaptureConfig.Options(Map.of(CaptureConfig.ROTATION_KEY, 90)))));
        ListenableResult cancelled = new MultiCallback(6, bundle, configs).apply(null);
        // Two takes queue two snapshot requests on the processor, in that order.
        ListenableResult snapshot = new MultiCallback(6, bundle, configs).apply(null);
        SnapshotRequest request = processor.snapshotRequests.get(0);
        // Quality is fixed at 100, while the rotation comes from the config.
        assertEquals(100, request.quality);
        assertEquals(90, request.rotation);
        // Cancelling the returned future does not carry over to the queued request's completer.
        cancelled.cancel(true);
        assertFalse(request.completer.future.isCancelled());
        processor.snapshotRequests.get(1).completer.set("jpeg");
        // Completing the second request's completer resolves the second take with the same value.
        assertEquals("jpeg", snapshot.get());
        processor.released = true;
        // After release, runSafely takes the failure path and the take fails with this message.
        assertEquals("Failed to snapshot: processor is released.", failure(new MultiCallback(6, bundle, configs).apply(null)).getMessage());
        CaptureBundle notReady = new CaptureBundle(new CaptureStage(new CapturePipeline(null)));
        assertEquals("Failed to take picture: pipeline is not ready.", failure(new MultiCallback(6, notReady, configs).apply(null)).getMessage());
    }

    @Test
    public void timeoutEndsAtTheValueOrAfterThreeSeconds() throws Exception {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        CaptureControl control = new CaptureControl(scheduler);
        SafeFuture pending = new SafeFuture();
        // Id 10 wraps a pending future in a timeout driven by the scheduler.
        ListenableResult answered = new MultiCallback(10, control, pending).apply(null);
        pending.complete("done");
        assertEquals("done", answered.get());
        long start = System.nanoTime();
        // With no answer the result is null and arrives no sooner than three seconds; the
        // ten-second bound keeps the test from hanging.
        assertNull(new MultiCallback(10, control, new SafeFuture()).apply(null).get(10, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.SECONDS.toNanos(3));
        // shutdownNow stops the scheduler thread so it does not outlive the test.
        scheduler.shutdownNow();
    }

    @Test
    public void transformInfoSwitchesToYuvOnlyWhenBothAllow() {
        // A request for a camera that supports YUV.
        MultiCallback yuvCamera = new MultiCallback(0, processor, new SurfaceRequest(null, new CameraHandle(null, true)));
        // Before the renderer is initialised, applying transform info throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> yuvCamera.returned(new TransformInfo(true)));
        // Initialises the renderer inline, which makes the test thread its GL thread.
        FutureAdapters.getFuture(new MultiCallback(processor, new ColorSpec()));
        // The camera and the transform info both allow YUV, so the renderer switches to YUV.
        yuvCamera.returned(new TransformInfo(true));
        assertEquals(InputFormat.YUV, processor.renderer.programFormat);
        // A camera without YUV support sets the default format even when the info allows YUV.
        new MultiCallback(0, processor, new SurfaceRequest(null, new CameraHandle(null, false))).returned(new TransformInfo(true));
        assertEquals(InputFormat.DEFAULT, processor.renderer.programFormat);
        processor.renderer.programFormat = null;
        // Info that does not allow YUV leaves the format untouched, here still null.
        yuvCamera.returned(new TransformInfo(false));
        assertNull(processor.renderer.programFormat);
        // Once another thread is recorded as the GL thread, the call fails because it now runs off
        // that thread.
        processor.renderer.glThread = new Thread();
        assertThrows(IllegalStateException.class, () -> yuvCamera.returned(new TransformInfo(true)));
    }

    @Test
    public void completersAreAttachedToTheirWork() throws Exception {
        ColorSpec colorSpec = new ColorSpec();
        // The resolver initialises the renderer inline and returns the tag that labels the future.
        SafeFuture init = FutureAdapters.getFuture(new MultiCallback(processor, colorSpec));
        assertEquals("Init GlRenderer", init.tag);
        assertTrue(init.isDone() && processor.renderer.initState);
        // The colour spec becomes the renderer's active program.
        assertSame(colorSpec, processor.renderer.activeProgram);
        DualSurfaceProcessor dual = new DualSurfaceProcessor(Runnable::run);
        assertTrue(FutureAdapters.getFuture(new MultiCallback(dual, colorSpec)).isDone() && dual.renderer.initState);

        AtomicReference<Object> reference = new AtomicReference<>();
        // On-screen flash start: the completer is stored in the reference and the future is
        // tagged.
        SafeFuture flash = FutureAdapters.getFuture(new MultiCallback(9, new CaptureControl(null), reference));
        assertEquals("OnScreenFlashStart", flash.tag);
        // Completion is posted to the main looper, so the future stays pending until the looper is
        // idled.
        assertFalse(flash.isDone());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flash.isDone());
        // The reference holds the completer of this very future.
        assertSame(flash, ((Completer) reference.get()).future);

        FocusControl focus = new FocusControl(Runnable::run);
        MeteringAction action = new MeteringAction();
        // Id 11 resolves with the metering action and makes it the focus control's current action.
        assertSame(action, FutureAdapters.getFuture(new MultiCallback(11, focus, action)).get());
        assertSame(action, focus.currentAction);

        Context context = RuntimeEnvironment.getApplication();
        // Registers one camera with the shadow CameraManager so that initialisation finds it.
        shadowOf(context.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraInitializer initializer = new CameraInitializer(Runnable::run, context);
        assertEquals("CameraX initInternal", initializer.initFuture.tag);
        // Initialisation runs inline, resolves with null and lists the registered camera id.
        assertNull(initializer.initFuture.get());
        assertEquals(List.of("0"), initializer.cameraIds);
        // ResultMapper id 6 returns the initializer's own init future.
        assertSame(initializer.initFuture, new ResultMapper(6, initializer).apply(null));

        SurfaceRequest request = new SurfaceRequest(null, null);
        SafeFuture recreation = FutureAdapters.getFuture(new MultiCallback(0, request, reference));
        // The recreation tag embeds the request's hashCode.
        assertEquals("SurfaceRequest-surface-recreation(" + request.hashCode() + ")", recreation.tag);
        assertSame(recreation, ((Completer) reference.get()).future);
    }

    @Test
    public void stateListenerIsToldTheSource() {
        List<UpdateSource> told = new ArrayList<>();
        StateListener listener = told::add;
        StateSource source = new StateSource();
        CameraUseCase useCase = new CameraUseCase();
        // Ids 1 and 2 each tell the listener their own source, whatever value is passed to
        // returned.
        new MultiCallback(1, source, listener).returned((UpdateSource) null);
        new MultiCallback(2, useCase, listener).returned((UpdateSource) null);
        assertEquals(List.of(source, useCase), told);
    }

    @Test
    public void primitiveIsMadeFromTheKeyAndTheFormat() throws Exception {
        byte[] key = {1, 2};
        // The factory lambda returns its two arguments, so the result shows exactly what
        // createPrimitive passed in.
        MultiCallback callback = new MultiCallback(0, (crypto.PrimitiveFactory) (value, parameters) -> List.of(value, parameters), (crypto.KeyFormat) () -> "AES128");
        // List equality compares arrays by identity, so this proves the same key array instance is
        // passed, followed by the format's string.
        assertEquals(List.of(key, "AES128"), callback.createPrimitive(new KeyData(key)));
    }

    @Test
    public void guardIsFreeBeforeTheCallbackRuns() {
        CallGuard guard = new CallGuard();
        guard.busy = true;
        List<Object> busyInside = new ArrayList<>();
        // The guard's busy flag is already false when the callback runs.
        new MultiCallback(0, guard, (MessageCallback) message -> busyInside.add(guard.busy)).onResult(new ResultValue(1));
        assertEquals(List.of(false), busyInside);
    }

    @Test
    public void webViewReleaseAndSnapshotTasksRun() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // Id 26 loads the given URL into the WebView.
        new CallbackTask(26, webView, "https://a.test/").run();
        assertEquals("https://a.test/", webView.getUrl());
        // Id 28 on the recorder produces a single released event.
        new CallbackTask(28, recorder, null).run();
        assertEquals(List.of("released"), recorder.events);
        SnapshotRequest request = new SnapshotRequest(100, 0, null);
        // Id 99 hands the request to the processor, which queues it in snapshotRequests.
        new CallbackTask(99, processor, request).run();
        assertEquals(List.of(request), processor.snapshotRequests);
    }
}
