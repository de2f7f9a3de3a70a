/*
 * Wraps the work spec id string that identifies a piece of work.
 */
package workmodel;

public final class WorkId {
    public final String workSpecId;

    public WorkId(String workSpecId) {
        this.workSpecId = workSpecId;
    }
}
