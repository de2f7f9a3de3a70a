/*
 * Picks work entries not yet scheduled, flags them as scheduled and passes that one batch to each
 * scheduler in list order. All flags are set before any scheduler runs. If one scheduler throws,
 * the entries stay flagged and the schedulers after it are skipped.
 */
package scheduling;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

import workconfig.WorkSettings;

import workmodel.WorkEntry;

public final class SchedulerRegistry {
    // Marks the entries not yet scheduled, at most the limit, and gives them to every scheduler.
    public static void schedule(WorkSettings settings, WorkDatabase database, List schedulers) {
        // Returning here leaves every entry unflagged, so no entry is marked as scheduled when
        // there is no scheduler to take it.
        if (schedulers == null || schedulers.isEmpty()) {
            return;
        }
        List<WorkEntry> eligible = new ArrayList<>();
        for (WorkEntry entry : database.workEntries) {
            // When the batch reaches the limit, the remaining entries stay unflagged for a later
            // call. For example, with limit 2 and unscheduled entries B, C and D, B and C are
            // flagged and D is left. A limit of 0 or less picks nothing.
            if (!entry.scheduled && eligible.size() < settings.maxSchedulerLimit) {
                entry.scheduled = true;
                eligible.add(entry);
            }
        }
        if (eligible.isEmpty()) {
            return;
        }
        // Each element is cast to WorkScheduler, so any other element type fails with
        // ClassCastException; every scheduler receives the same list instance.
        for (Object scheduler : schedulers) {
            ((WorkScheduler) scheduler).schedule(eligible);
        }
    }
}
