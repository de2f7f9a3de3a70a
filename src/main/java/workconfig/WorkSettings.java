/*
 * Holds the cap on how many entries one scheduling pass hands to the schedulers.
 */
package workconfig;

public final class WorkSettings {
    public final int maxSchedulerLimit;

    public WorkSettings(int maxSchedulerLimit) {
        this.maxSchedulerLimit = maxSchedulerLimit;
    }
}
