/*
 * Packs a deferred call and its arguments into a single Runnable so it can be posted to a handler
 * or executor and run later. The integer kind chooses which of seven calls run() makes and how the
 * four untyped fields are cast. Kind 0 forwards a profile request over a method channel, kind 1
 * reschedules work, kinds 2 to 4 relay camera capture events, kind 5 relays an error, and any
 * other kind registers a pipeline stage. The casts are unchecked, so callers must put objects of
 * the right types in the right positions or run() throws ClassCastException.
 */
package app.bridge;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.work.impl.WorkDatabase;

import camera.CaptureCallbackHolder;

import collections.MapBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import pipeline.PipelineStage;
import pipeline.StageConfig;

import results.ResultWrapper;

import scheduling.SchedulerRegistry;
import scheduling.WorkScheduler;

import tuples.KeyValue;

import workconfig.WorkSettings;

import workmodel.WorkEntry;
import workmodel.WorkId;

// Deferred call with up to four arguments; kind selects which call runs.
public final class BridgeRunnable implements Runnable {
    /**
     * Values 0 to 5 pick an explicit case; every other value falls through to the default stage
     * registration.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public BridgeRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final ProfileBridge bridge = (ProfileBridge) first;
                // The map carries requestId, action and payload as strings, and the null result
                // callback means any reply from the other side is ignored here.
                bridge.methodChannel.invokeMethod("onProfileBridgeRequest", MapBuilder.mapOf(new KeyValue[] {
                        new KeyValue("requestId", (String) second),
                        new KeyValue("action", (String) third),
                        new KeyValue("payload", (String) fourth)}), null);
                break;
            case 1:
                final List schedulers = (List) first;
                WorkId workId = (WorkId) second;
                WorkSettings settings = (WorkSettings) third;
                WorkDatabase workDatabase = (WorkDatabase) fourth;
                // Every scheduler cancels this work spec id before schedule is called with the
                // same scheduler list.
                Iterator it = schedulers.iterator();
                while (it.hasNext()) {
                    ((WorkScheduler) it.next()).cancel(workId.workSpecId);
                }
                SchedulerRegistry.schedule(settings, workDatabase, schedulers);
                break;
            case 2:
                // Cases 2 to 4 forward completed, progressed and failed capture events unchanged
                // to the wrapped callback, on whatever thread runs this runnable.
                CaptureCallbackHolder completedHolder = (CaptureCallbackHolder) first;
                ((CameraCaptureSession.CaptureCallback) completedHolder.callback).onCaptureCompleted((CameraCaptureSession) second, (CaptureRequest) third, (TotalCaptureResult) fourth);
                break;
            case 3:
                CaptureCallbackHolder progressedHolder = (CaptureCallbackHolder) first;
                ((CameraCaptureSession.CaptureCallback) progressedHolder.callback).onCaptureProgressed((CameraCaptureSession) second, (CaptureRequest) third, (CaptureResult) fourth);
                break;
            case 4:
                CaptureCallbackHolder failedHolder = (CaptureCallbackHolder) first;
                ((CameraCaptureSession.CaptureCallback) failedHolder.callback).onCaptureFailed((CameraCaptureSession) second, (CaptureRequest) third, (CaptureFailure) fourth);
                break;
            case 5:
                final ResultWrapper wrapper = (ResultWrapper) first;
                // The fourth field is passed as the error details object without a cast.
                wrapper.delegate.error((String) second, (String) third, fourth);
                break;
            default:
                ((PipelineStage) first).register((StageConfig) second, (Executor) third, (WorkEntry) fourth);
                break;
        }
    }
}
