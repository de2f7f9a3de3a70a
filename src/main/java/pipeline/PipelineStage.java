/*
 * Registers a work entry with a stage config on an executor.
 */
package pipeline;

import java.util.concurrent.Executor;

import workmodel.WorkEntry;

public interface PipelineStage {
    void register(StageConfig config, Executor executor, WorkEntry entry);
}
