/*
 * attachCompleter packs the quality, the rotation and the completer into a SnapshotRequest and
 * asks the processor to run a CallbackTask with it. It also passes a fallback that fails the same
 * completer, and it returns a fixed label.
 */
package processing;

import app.callbacks.CallbackTask;

import futureadapter.Completer;
import futureadapter.Resolver;

// Queues a snapshot request on the processor; a released processor fails it.
public final class SnapshotTask implements Resolver {
    public final SurfaceProcessor processor;
    public final int quality;
    public final int rotation;

    public SnapshotTask(SurfaceProcessor processor, int quality, int rotation) {
        this.processor = processor;
        this.quality = quality;
        this.rotation = rotation;
    }

    @Override
    public final Object attachCompleter(Completer completer) {
        SnapshotRequest request = new SnapshotRequest(quality, rotation, completer);
        // The task and the fallback share one completer, so whichever completes it first decides
        // the outcome and a later completion has no effect.
        processor.runSafely(new CallbackTask(-1, processor, request),
                () -> completer.setException(new Exception("Failed to snapshot: processor is released.")));
        return "DefaultSurfaceProcessor#snapshot";
    }
}
