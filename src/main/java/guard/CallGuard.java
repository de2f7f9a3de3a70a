/*
 * One mutable busy flag, false at start, with no locking.
 */
package guard;

public final class CallGuard {
    public boolean busy;
}
