/*
 * A unit of work identified by its id, with a mutable flag marking it as already scheduled.
 */
package workmodel;

public final class WorkEntry {
    public final String id;
    public boolean scheduled;

    public WorkEntry(String id) {
        this.id = id;
    }
}
