/*
 * SurfaceProcessor built on the given GL executor, adding nothing of its own.
 */
package glprocessing;

import java.util.concurrent.Executor;

import processing.SurfaceProcessor;

public final class DualSurfaceProcessor extends SurfaceProcessor {
    public DualSurfaceProcessor(Executor glExecutor) {
        super(glExecutor);
    }
}
