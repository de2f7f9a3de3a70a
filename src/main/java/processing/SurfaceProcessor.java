/*
 * Owns a GL renderer, a list of pending snapshot requests and a released flag, and routes work to
 * the executor given at construction. Callers submit through runSafely, so work submitted after
 * release takes the failure path and never reaches the executor.
 */
package processing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Processes camera frames on its GL executor.
public class SurfaceProcessor {
    /**
     * Every task from runSafely runs here; with Runnable::run as the executor, tasks run inline on
     * the caller's thread.
     */
    public final Executor glExecutor;
    public final GlRenderer renderer = new GlRenderer();
    public final List<SnapshotRequest> snapshotRequests = new ArrayList<>();
    /**
     * Read by runSafely only when a task is submitted, so a task already handed to the executor
     * still runs after this is set.
     */
    public boolean released;

    public SurfaceProcessor(Executor glExecutor) {
        this.glExecutor = glExecutor;
    }

    // The task on the GL executor, or onFailure once released.
    public final void runSafely(Runnable task, Runnable onFailure) {
        if (released) {
            onFailure.run();
        } else {
            glExecutor.execute(task);
        }
    }
}
