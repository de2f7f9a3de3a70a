/*
 * Runs one deferred action chosen by an integer id, so a single Runnable type can be posted to
 * executors or the main thread for many unrelated jobs. Each branch casts target and argument to
 * the types its id expects, so a mismatched pair fails with a ClassCastException when run()
 * executes, not when the task is built. The branches fall into groups: scanner channel replies and
 * events (0–6), background engine setup and calls for downloads (7–8), picture capture result
 * routing (9–15), camera and observable bookkeeping (16–24, 27–28), and a few single calls. Ids 10
 * and 12 chain to ids 15 and 14 on the request's executor. Any id with no case, including negative
 * ones and ones above 28, takes the snapshot branch.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.ImageWriter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorSource;
import androidx.lifecycle.Observer;

import audio.AudioLevelStream;

import base.Pair;

import camera.CaptureFailure;
import camera.ImageFrame;

import camera2.ImageReleaseListener;

import cameraimpl.CameraHandle;
import cameraimpl.CameraInfoSource;
import cameraimpl.CameraRepository;
import cameraimpl.CameraStateObserver;
import cameraimpl.DataObserver;
import cameraimpl.FixedObservable;
import cameraimpl.ObservedResult;
import cameraimpl.ObserverAdapter;
import cameraimpl.SurfaceHandle;

import capture.CaptureCallbacks;
import capture.DeliveryTask;
import capture.PictureRequest;
import capture.RequestQueue;
import capture.RequestTracker;

import channels.CallChannel;
import channels.StreamSink;

import checks.NullChecks;

import collections.Maps;

import com.tencent.smtt.sdk.WebView;

import dart.DartRunner;

import engine.BackgroundEngine;

import futureadapter.Completer;
import futureadapter.SafeFuture;

import io.flutter.view.FlutterCallbackInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import livedata.MediatorValue;

import loader.AssetLoader;

import plugin.ResultValue;

import processing.SnapshotRequest;
import processing.SurfaceProcessor;

import reply.MethodResult;

import saving.SaveResult;

import shared.EventStreamHandler;
import shared.Holder;
import shared.SaveCallback;

import startup.StartInfo;

import util.Logger;
import util.Preconditions;
import util.Threads;

import vn.hunghd.flutterdownloader.DownloadWorker;

// Runs one of several small tasks, selected by id, on a target and an argument.
public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run(); an id with no matching case falls to the default snapshot
     * branch.
     */
    public final int id;
    /**
     * Usually the receiver of the action. In some branches the roles swap: in id 3 the target
     * holds the exception and the argument holds the result to answer.
     */
    public final Object target;
    public final Object argument;

    public CallbackTask(int id, Object target, Object argument) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (id) {
            case 0:
                EventStreamHandler handler = (EventStreamHandler) this.target;
                Object event = this.argument;
                StreamSink sink = handler.eventSink;
                // The event is sent only while a sink is attached; with no listener it is dropped
                // without error.
                if (sink != null) {
                    sink.success(event);
                }
                return;
            case 1:
                EventStreamHandler errorHandler = (EventStreamHandler) this.target;
                String errorMessage = (String) this.argument;
                StreamSink errorSink = errorHandler.eventSink;
                if (errorSink != null) {
                    errorSink.error("MOBILE_SCANNER_BARCODE_ERROR", errorMessage, null);
                }
                return;
            case 2:
                MethodResult startResult = (MethodResult) this.target;
                // Builds the four-entry start reply: the texture id, a nested map with width and
                // height, the torch state and the camera count.
                Pair[] entries = new Pair[4];
                StartInfo startInfo = (StartInfo) this.argument;
                entries[0] = new Pair("textureId", startInfo.textureId);
                entries[1] = new Pair("size", Maps.mapOf(new Pair("width", startInfo.width), new Pair("height", startInfo.height)));
                entries[2] = new Pair("currentTorchState", startInfo.torchState);
                entries[3] = new Pair("numberOfCameras", startInfo.cameraCount);
                startResult.success(Maps.mapOf(entries));
                return;
            case 3:
                Exception exc = (Exception) this.target;
                MethodResult failedStart = (MethodResult) this.argument;
                // Known start failures are tested in order and each maps to its own error code;
                // any other exception type becomes the generic error.
                if (exc instanceof AlreadyStartedException) {
                    failedStart.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                    return;
                }
                if (exc instanceof CameraOpenException) {
                    failedStart.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                    return;
                } else if (exc instanceof NoCameraException) {
                    failedStart.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                    return;
                } else {
                    failedStart.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                    return;
                }
            case 4:
                ImageAnalyzer analyzer = (ImageAnalyzer) this.target;
                List codes = (List) this.argument;
                MethodResult pendingResult = analyzer.pendingResult;
                if (pendingResult != null) {
                    pendingResult.success(Maps.mapOf(new Pair("name", "barcode"), new Pair("data", codes)));
                }
                // The pending result is cleared whether or not it existed, so each request is
                // answered at most once and later results with no new request are dropped.
                analyzer.pendingResult = null;
                return;
            case 5:
                ImageAnalyzer failedAnalyzer = (ImageAnalyzer) this.target;
                String analyzeError = (String) this.argument;
                MethodResult failedResult = failedAnalyzer.pendingResult;
                if (failedResult != null) {
                    failedResult.error("MOBILE_SCANNER_BARCODE_ERROR", analyzeError, null);
                }
                failedAnalyzer.pendingResult = null;
                return;
            case 6:
                short[] samples = (short[]) this.target;
                AudioLevelStream levelStream = (AudioLevelStream) this.argument;
                ArrayList levels = new ArrayList();
                // Scales each 16-bit sample by Short.MAX_VALUE: 16384 gives about 0.5, 32767 gives
                // 1.0, and -32768 gives about -1.00003, just below -1.
                for (short sample : samples) {
                    levels.add(Double.valueOf((double) sample / Short.MAX_VALUE));
                }
                StreamSink levelSink = levelStream.sink;
                // The sink is checked rather than skipped when absent, unlike ids 0 and 1.
                NullChecks.checkNotNull(levelSink);
                levelSink.success(levels);
                return;
            // The background engine is shared by all workers. Only the first run that finds it
            // unset creates it and starts the callback, under DownloadWorker.engineLock.
            case 7:
                DownloadWorker downloadWorker = (DownloadWorker) this.target;
                Context applicationContext = (Context) this.argument;
                synchronized (DownloadWorker.engineLock) {
                    if (DownloadWorker.backgroundEngine == null) {
                        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("com.example.downloader.pref", Context.MODE_PRIVATE);
                        NullChecks.checkNotNullValue(sharedPreferences, "getSharedPreferences(...)");
                        // The stored handle defaults to 0 when none was saved.
                        long callbackHandle = sharedPreferences.getLong("callback_dispatcher_handle_key", 0L);
                        // The engine is stored before the callback lookup. If the lookup fails, the engine
                        // stays set and later runs skip this whole block.
                        DownloadWorker.backgroundEngine = new BackgroundEngine(downloadWorker.context, false);
                        FlutterCallbackInformation lookupCallbackInformation = FlutterCallbackInformation.lookupCallbackInformation(callbackHandle);
                        if (lookupCallbackInformation == null) {
                            downloadWorker.log("Fatal: failed to find callback");
                            // Returning here also skips the channel setup below, so this worker
                            // gets no background channel.
                            return;
                        }
                        // The bundle path comes from the shared asset loader in Holder.instance(),
                        // so that holder must already contain the loader when the first worker
                        // runs.
                        String bundlePath = ((AssetLoader) Holder.instance().value).settings.bundlePath;
                        AssetManager assets = downloadWorker.context.getAssets();
                        // The shared field and its runner are read again and null-checked before
                        // the callback is executed.
                        BackgroundEngine existingEngine = DownloadWorker.backgroundEngine;
                        if (existingEngine != null) {
                            DartRunner dartRunner = existingEngine.dartRunner;
                            if (dartRunner != null) {
                                dartRunner.executeCallback(new Holder(assets, bundlePath, lookupCallbackInformation, 8));
                            }
                        }
                    }
                }
                // Every run that did not return above reaches this step, including runs that found
                // the engine already set. Each worker creates its own channel on the shared runner
                // and becomes its call handler.
                BackgroundEngine backgroundEngine = DownloadWorker.backgroundEngine;
                NullChecks.checkNotNull(backgroundEngine);
                DartRunner backgroundRunner = backgroundEngine.dartRunner;
                (downloadWorker.backgroundChannel = new CallChannel(backgroundRunner, "com.example/downloader_background")).setCallHandler(downloadWorker);
                return;
            case 8:
                DownloadWorker downloadWorker2 = (DownloadWorker) this.target;
                ArrayList arguments = (ArrayList) this.argument;
                CallChannel backgroundChannel = downloadWorker2.backgroundChannel;
                if (backgroundChannel != null) {
                    // Calls the background side with an empty method name and no result callback.
                    // If this worker never built its channel, because id 7 did not run or returned
                    // early, the arguments are dropped.
                    backgroundChannel.invokeMethod("", arguments, null);
                    return;
                }
                return;
            case 9:
                CaptureCallbacks imageCallbacks = (CaptureCallbacks) this.target;
                ImageFrame image = (ImageFrame) this.argument;
                RequestTracker imageTracker = imageCallbacks.tracker;
                // Capture callbacks must run on the main thread, because the tracker fields they
                // read and change are accessed here without a lock.
                Threads.checkMainThread();
                // An aborted request still receives the image, so it is closed here instead of
                // being delivered.
                if (imageTracker.aborted) {
                    image.close();
                } else {
                    // The capture signal's future must be done before a final result is accepted;
                    // otherwise checkState throws with this message. Ids 10 and 12 make the same
                    // check, but id 11 does not.
                    Preconditions.checkState("onImageCaptured() must be called before onFinalResult()", imageTracker.captureSignal.future.isDone());
                    imageTracker.markCaptured();
                    PictureRequest imageRequest = imageTracker.request;
                    // Delivery runs on the request's own executor. The trailing 0 here, and 1 in
                    // id 11, select DeliveryTask's branch for the payload type.
                    imageRequest.executor.execute(new DeliveryTask(imageRequest, image, 0));
                }
                return;
            case 10:
                CaptureCallbacks savedCallbacks = (CaptureCallbacks) this.target;
                SaveResult saveResult = (SaveResult) this.argument;
                RequestTracker savedTracker = savedCallbacks.tracker;
                Threads.checkMainThread();
                // An aborted save is dropped without any report, whereas an aborted image in id 9
                // is at least closed.
                if (!savedTracker.aborted) {
                    Preconditions.checkState("onImageCaptured() must be called before onFinalResult()", savedTracker.captureSignal.future.isDone());
                    savedTracker.markCaptured();
                    PictureRequest savedRequest = savedTracker.request;
                    // Chains to id 15 on the request executor, which replies with the saved file
                    // path.
                    savedRequest.executor.execute(new CallbackTask(15, savedRequest, saveResult));
                    return;
                }
                return;
            case 11:
                CaptureCallbacks bitmapCallbacks = (CaptureCallbacks) this.target;
                Bitmap bitmap = (Bitmap) this.argument;
                RequestTracker bitmapTracker = bitmapCallbacks.tracker;
                Threads.checkMainThread();
                // Bitmap delivery skips both the capture signal check and markCaptured that ids 9,
                // 10 and 12 perform.
                if (!bitmapTracker.aborted) {
                    PictureRequest bitmapRequest = bitmapTracker.request;
                    bitmapRequest.executor.execute(new DeliveryTask(bitmapRequest, bitmap, 1));
                    return;
                }
                return;
            case 12:
                CaptureCallbacks failedCallbacks = (CaptureCallbacks) this.target;
                CaptureFailure captureFailure = (CaptureFailure) this.argument;
                RequestTracker failedTracker = failedCallbacks.tracker;
                Threads.checkMainThread();
                if (!failedTracker.aborted) {
                    Preconditions.checkState("onImageCaptured() must be called before onFinalResult()", failedTracker.captureSignal.future.isDone());
                    failedTracker.markCaptured();
                    Threads.checkMainThread();
                    PictureRequest failedCaptureRequest = failedTracker.request;
                    // Chains to id 14 on the request executor, which passes the failure to the
                    // save callback.
                    failedCaptureRequest.executor.execute(new CallbackTask(14, failedCaptureRequest, captureFailure));
                    return;
                }
                return;
            case 13:
                ((RequestQueue) this.target).activeTrackers.remove((RequestTracker) this.argument);
                return;
            case 14:
                PictureRequest failedRequest = (PictureRequest) this.target;
                CaptureFailure failure = (CaptureFailure) this.argument;
                // The failure is reported only through the request's save callback; a request that
                // has none throws instead.
                SaveCallback failureCallback = failedRequest.callback;
                if (failureCallback != null) {
                    failureCallback.onFailure(failure);
                    return;
                } else {
                    throw new IllegalStateException("One and only one callback is allowed.");
                }
            case 15:
                PictureRequest completedRequest = (PictureRequest) this.target;
                SaveResult completedResult = (SaveResult) this.argument;
                SaveCallback successCallback = completedRequest.callback;
                // The result is only null-checked. The reply carries the callback's file path, not
                // data taken from the result.
                Objects.requireNonNull(successCallback);
                Objects.requireNonNull(completedResult);
                ResultValue.sendSavedPath(successCallback.file.getAbsolutePath(), successCallback.replyCallback);
                return;
            case 16:
                CameraHandle cameraHandle = (CameraHandle) this.target;
                Observer stateObserver = (Observer) this.argument;
                // Undoes id 17: observers added with observeForever stay registered until they are
                // removed explicitly, as here.
                cameraHandle.getCameraInfo().getStateData().removeObserver(stateObserver);
                return;
            case 17:
                CameraInfoSource cameraInfo = (CameraInfoSource) this.target;
                CameraStateObserver cameraStateObserver = (CameraStateObserver) this.argument;
                cameraInfo.getStateData().observeForever(cameraStateObserver);
                return;
            case 18:
                CameraRepository repository = (CameraRepository) this.target;
                CameraHandle releasedCamera = (CameraHandle) this.argument;
                // Removal and the emptiness test run under the repository lock. When the last
                // releasing camera is removed, the completer is completed with null and both it
                // and the future are cleared, so the next release starts a new pair.
                synchronized (repository.lock) {
                    repository.releasingCameras.remove(releasedCamera);
                    if (repository.releasingCameras.isEmpty()) {
                        repository.releaseCompleter.set(null);
                        repository.releaseCompleter = null;
                        repository.releaseFuture = null;
                    }
                }
                return;
            case 19:
                FixedObservable fixedObservable = (FixedObservable) this.target;
                DataObserver dataObserver = (DataObserver) this.argument;
                // Passes the value already held by the observable's future straight to the
                // observer, with no wait.
                dataObserver.onNewData(fixedObservable.valueFuture.value);
                return;
            case 20:
                SurfaceHandle surface = (SurfaceHandle) this.target;
                String stackTrace = (String) this.argument;
                try {
                    // get() blocks until termination completes. On normal completion the total
                    // surface count is decremented and logged together with the used count.
                    surface.terminationFuture.get();
                    surface.logCounts(SurfaceHandle.totalCount.decrementAndGet(), SurfaceHandle.usedCount.get(), "Surface terminated");
                    return;
                } catch (Exception error) {
                    // Any failure from the future is logged with the stack trace string passed as
                    // argument, then rethrown as an IllegalArgumentException that wraps the cause.
                    Logger.error("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
                    // The closed flag and the use count are read under the surface lock so the
                    // message shows a consistent pair.
                    synchronized (surface.lock) {
                        Object[] details = {surface, surface.closed, Integer.valueOf(surface.useCount)};
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", details), error);
                    }
                }
            case 21:
                Holder liveHolder = (Holder) this.target;
                Completer valueCompleter = (Completer) this.argument;
                // A null current value means the observable holds no result yet, so the completer
                // fails rather than completing with null.
                ObservedResult currentResult = (ObservedResult) ((LiveData) liveHolder.value).getValue();
                if (currentResult == null) {
                    valueCompleter.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                    return;
                }
                valueCompleter.set(currentResult.value);
                return;
            case 22:
                Map.Entry entry = (Map.Entry) this.target;
                ObservedResult notifiedResult = (ObservedResult) this.argument;
                ((DataObserver) entry.getKey()).onNewData(notifiedResult.value);
                return;
            case 23:
                Holder observedHolder = (Holder) this.target;
                DataObserver latestObserver = (DataObserver) this.argument;
                // Works like id 21 but for an observer: it receives the current value only if one
                // exists, and nothing happens otherwise.
                ObservedResult latestResult = (ObservedResult) ((LiveData) observedHolder.value).getValue();
                if (latestResult != null) {
                    latestObserver.onNewData(latestResult.value);
                    return;
                }
                return;
            case 24:
                MediatorValue mediator = (MediatorValue) this.target;
                LiveData source = (LiveData) this.argument;
                // Each call builds a new adapter chain that pushes the source's values into the
                // mediator through ResultMapper id 4.
                ResultMapper mapper = new ResultMapper(4, mediator);
                ObserverAdapter adapter = new ObserverAdapter(1, mapper);
                if (source == null) {
                    throw new NullPointerException("source cannot be null");
                }
                MediatorSource sourceEntry = new MediatorSource(source, adapter);
                // putIfAbsent keeps the first entry for a source. The comparison is against the
                // adapter just created, which no earlier entry holds, so adding the same source a
                // second time throws.
                MediatorSource existingEntry = mediator.sources.putIfAbsent(source, sourceEntry);
                if (existingEntry != null && existingEntry.observer != adapter) {
                    throw new IllegalArgumentException("This source was already added with the different observer");
                }
                // A newly added source is observed at once only while the mediator has active
                // observers; otherwise it is only recorded in sources.
                if (existingEntry == null && mediator.activeCount > 0) {
                    source.observeForever(sourceEntry);
                    return;
                }
                return;
            case 25:
                ScannerTask scannerTask = (ScannerTask) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                try {
                    // The latch is counted down in finally, so a thread waiting on it is released
                    // even when run() throws.
                    scannerTask.run();
                    return;
                } finally {
                    countDownLatch.countDown();
                }
            case 26:
                ((WebView) this.target).loadUrl((String) this.argument);
                return;
            case 27:
                Completer cancelCompleter = (Completer) this.target;
                SafeFuture safeFuture = (SafeFuture) this.argument;
                // The completer is completed with null first, then the future is cancelled with
                // interruption allowed.
                cancelCompleter.set(null);
                safeFuture.cancel(true);
                return;
            case 28:
                ((ImageReleaseListener) this.target).onImageReleased((ImageWriter) this.argument);
                return;
            default:
                ((SurfaceProcessor) this.target).snapshotRequests.add((SnapshotRequest) this.argument);
                return;
        }
    }
}
