/*
 * Contract for a scheduler: take a batch of entries to schedule, or cancel one entry by its work
 * spec id.
 */
package scheduling;

import java.util.List;

import workmodel.WorkEntry;

public interface WorkScheduler {
    void cancel(String workSpecId);

    void schedule(List<WorkEntry> entries);
}
