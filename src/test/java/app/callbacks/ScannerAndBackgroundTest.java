/*
 * Drives the numbered callback objects (CallbackTask, ResultMapper, MultiCallback) directly and
 * checks what they hand to a Recorder, which logs each reply as one string. Each test first builds
 * the receivers the callbacks need: an event stream handler, an analyzer with a pending result, a
 * latch, a surface request, an audio stream or download workers. It then runs the callback and
 * compares the Recorder's log or the receiver's fields. JUnit makes a new instance for every test
 * method, so each test starts with an empty log. The downloader test resets the static
 * DownloadWorker.backgroundEngine twice because all workers share that engine.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Size;

import audio.AudioLevelStream;

import barcode.DetectedCode;

import base.Unit;

import camera.SurfaceRequest;
import camera.ZoomState;

import engine.BackgroundEngine;

import io.flutter.view.FlutterCallbackInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shared.EventStreamHandler;
import shared.Holder;

import startup.StartInfo;

import support.DartSide;
import support.Recorder;

import vn.hunghd.flutterdownloader.DownloadWorker;

// The scanner's, the audio stream's and the downloader's callbacks, each built with its id as their library would.
@RunWith(RobolectricTestRunner.class)
public class ScannerAndBackgroundTest {
    private final Recorder recorder = new Recorder();

    @Test
    public void barcodeEventsReachTheSinkWhileOneListens() {
        EventStreamHandler handler = new EventStreamHandler();
        // Events sent before any sink is set are expected to vanish, since neither "lost" appears
        // in the log.
        new CallbackTask(0, handler, "lost").run();
        new CallbackTask(1, handler, "lost").run();
        // From here the Recorder listens, so only the next two calls are logged.
        handler.eventSink = recorder;
        new CallbackTask(0, handler, List.of("code")).run();
        new CallbackTask(1, handler, "bad").run();
        // Id 0 is expected to send a list as a success. Id 1 is expected to turn its value into an
        // error, with the barcode error code and the value as the message.
        assertEquals(List.of("success [code]", "error MOBILE_SCANNER_BARCODE_ERROR bad"), recorder.events);
    }

    @Test
    public void startRepliesTheCameraOrTheErrorCode() {
        // The five StartInfo values reappear in the reply map: 5 as textureId, 640 and 480 as
        // doubles under size, 1 as currentTorchState and 2 as numberOfCameras.
        new CallbackTask(2, recorder, new StartInfo(5L, 640, 480, 1, 2)).run();
        // Each known exception type is expected to map to its own code and message, and any other
        // type, here RuntimeException, to the generic one.
        for (Exception error : new Exception[] {new AlreadyStartedException(), new CameraOpenException(), new NoCameraException(), new RuntimeException()}) {
            new CallbackTask(3, error, recorder).run();
        }
        assertEquals(List.of("success {textureId=5, size={width=640.0, height=480.0}, currentTorchState=1, numberOfCameras=2}",
                "error MOBILE_SCANNER_ALREADY_STARTED_ERROR The scanner was already started.",
                "error MOBILE_SCANNER_CAMERA_ERROR An error occurred when opening the camera.",
                "error MOBILE_SCANNER_NO_CAMERA_ERROR No cameras available.",
                "error MOBILE_SCANNER_GENERIC_ERROR An unknown error occurred."), recorder.events);
    }

    @Test
    public void analyzeAnswersThePendingResultOnce() {
        ImageAnalyzer analyzer = new ImageAnalyzer();
        // The analyzer answers whatever pendingResult holds, so it is set again before each pair
        // of calls.
        analyzer.pendingResult = recorder;
        new CallbackTask(4, analyzer, List.of("c")).run();
        new CallbackTask(4, analyzer, List.of("d")).run();
        analyzer.pendingResult = recorder;
        new CallbackTask(5, analyzer, "bad").run();
        new CallbackTask(5, analyzer, "again").run();
        assertEquals(List.of("success {name=barcode, data=[c]}", "error MOBILE_SCANNER_BARCODE_ERROR bad"), recorder.events);
        // After answering, the analyzer is expected to clear the field, so the second call of each
        // pair logs nothing: neither [d] nor "again" appears.
        assertNull(analyzer.pendingResult);
    }

    @Test
    public void scannerTaskCountsTheLatchDownEvenWhenItThrows() {
        // A count of 2 allows one countdown per run, whether the task returns or throws.
        CountDownLatch latch = new CountDownLatch(2);
        new CallbackTask(25, (ScannerTask) recorder::close, latch).run();
        // The exception is expected to reach the caller while the latch still counts down, as the
        // final count of 0 shows.
        assertThrows(IllegalStateException.class, () -> new CallbackTask(25, (ScannerTask) () -> {
            throw new IllegalStateException();
        }, latch).run());
        assertEquals(List.of("close"), recorder.events);
        assertEquals(0, latch.getCount());
    }

    @Test
    public void scannerRepliesMapTheirValues() {
        // Mapper 0 replies with the value and returns Unit.INSTANCE. A null value is expected to
        // throw NullPointerException instead of replying.
        assertSame(Unit.INSTANCE, new ResultMapper(0, recorder).apply(3));
        assertThrows(NullPointerException.class, () -> new ResultMapper(0, recorder).apply(null));
        // The zoom ratio is expected as a double, so the text is built from (double) 0.1f, which
        // prints as 0.10000000149011612 and not as 0.1.
        new ResultMapper(1, recorder).apply(new ZoomState(0.1f));
        new ResultMapper(2, recorder).apply(List.of(new DetectedCode("abc", 256)));
        // Mapper 2 turns each code into a rawValue/format map. An empty list is expected to log a
        // bare "success", which the Recorder writes only when the result is null.
        new ResultMapper(2, recorder).apply(List.of());
        assertEquals(List.of("success 3", "success " + (double) 0.1f, "success [{rawValue=abc, format=256}]", "success"), recorder.events);
    }

    @Test
    public void surfaceProviderSizesTheTextureToTheRequest() {
        List<String> sizes = new ArrayList<>();
        // The override captures the buffer size the provider sets.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void setDefaultBufferSize(int width, int height) {
                sizes.add(width + "x" + height);
            }
        };
        SurfaceRequest request = new SurfaceRequest(new Size(640, 480), null);
        // Runnable::run as the executor runs the work at once on the test thread, so the results
        // can be checked on the next line.
        new MultiCallback(0, new ScannerSession(recorder, null, () -> texture), (Executor) Runnable::run).returned(request);
        assertEquals(List.of("640x480"), sizes);
        assertNotNull(request.surface);
        SurfaceRequest unanswered = new SurfaceRequest(new Size(640, 480), null);
        // With no Recorder given to the session, the request is expected to get no surface.
        new MultiCallback(0, new ScannerSession(null, null, () -> texture), (Executor) Runnable::run).returned(unanswered);
        assertNull(unanswered.surface);
    }

    @Test
    public void audioSamplesReachTheSinkScaled() {
        AudioLevelStream stream = new AudioLevelStream();
        // Without a sink the stream is expected to throw, unlike the barcode handler, which drops
        // its events.
        assertThrows(NullPointerException.class, () -> new CallbackTask(6, new short[] {1}, stream).run());
        stream.sink = recorder;
        // Each sample is divided by Short.MAX_VALUE: 16384 gives about 0.500015, 32767 gives 1.0
        // and 0 gives 0.0.
        new CallbackTask(6, new short[] {16384, Short.MAX_VALUE, 0}, stream).run();
        assertEquals(List.of("success " + List.of(16384.0 / Short.MAX_VALUE, 1.0, 0.0)), recorder.events);
    }

    @Test
    public void downloaderWorkersShareOneBackgroundEngine() {
        Context context = RuntimeEnvironment.getApplication();
        // The 9 stored here matches the key under which the callback information is registered
        // next.
        context.getSharedPreferences("com.example.downloader.pref", 0).edit().putLong("callback_dispatcher_handle_key", 9L).commit();
        FlutterCallbackInformation information = new FlutterCallbackInformation("callbackDispatcher");
        FlutterCallbackInformation.callbacks.put(9L, information);
        // The shared engine is cleared so that the first worker creates it.
        DownloadWorker.backgroundEngine = null;
        DownloadWorker first = new DownloadWorker(context);
        DownloadWorker second = new DownloadWorker(context);
        new CallbackTask(7, first, context).run();
        BackgroundEngine engine = DownloadWorker.backgroundEngine;
        // The second worker is expected to reuse the first worker's engine but to get its own
        // channel.
        new CallbackTask(7, second, context).run();
        assertSame(engine, DownloadWorker.backgroundEngine);
        Holder callback = engine.dartRunner.callback;
        assertEquals("flutter_assets", callback.second);
        assertSame(information, callback.third);
        assertNotSame(first.backgroundChannel, second.backgroundChannel);
        // A Dart peer linked on the background channel makes the worker's outgoing calls visible.
        DartSide dart = new DartSide(engine.dartRunner, "com.example/downloader_background");
        // Id 8 is expected to send the list to Dart with an empty method name and the list as the
        // arguments.
        new CallbackTask(8, second, new ArrayList<>(List.of("task", 3))).run();
        assertEquals("", dart.received.get(0).method);
        assertEquals(List.of("task", 3), dart.received.get(0).arguments);

        // With no callback information registered and the engine cleared, a new worker is expected
        // to get no channel.
        FlutterCallbackInformation.callbacks.clear();
        DownloadWorker.backgroundEngine = null;
        DownloadWorker lost = new DownloadWorker(context);
        new CallbackTask(7, lost, context).run();
        assertNull(lost.backgroundChannel);
        // Sending through that worker is expected to reach nothing, so Dart still holds only one
        // call.
        new CallbackTask(8, lost, new ArrayList<>()).run();
        assertEquals(1, dart.received.size());
    }
}
