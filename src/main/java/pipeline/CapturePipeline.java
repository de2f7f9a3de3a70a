/*
 * Immutable pipeline holding a processor holder fixed at construction.
 */
package pipeline;

import shared.Holder;

public final class CapturePipeline {
    // Null without a processor.
    public final Holder processorHolder;

    public CapturePipeline(Holder processorHolder) {
        this.processorHolder = processorHolder;
    }
}
