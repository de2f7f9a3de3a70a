/*
 * Immutable holder for one untyped pipeline reference, fixed at construction.
 */
package app.callbacks;

public final class CaptureStage {
    public final Object pipeline;

    public CaptureStage(Object pipeline) {
        this.pipeline = pipeline;
    }
}
