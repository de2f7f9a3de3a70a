/*
 * run does nothing for any id, so it fits wherever a no-op Runnable is needed.
 */
package camera2;

// Runnable selected by id; id 0 does nothing.
public final class EmptyRunnable implements Runnable {
    public final int id;

    public EmptyRunnable(int id) {
        this.id = id;
    }

    @Override
    public final void run() {
    }
}
