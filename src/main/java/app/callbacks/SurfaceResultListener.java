/*
 * Consumer of a surface's outcome. accept discards every result whatever the id, and the id is
 * only stored.
 */
package app.callbacks;

import java.util.function.Consumer;

// Told how a provided surface was used; id 0 needs nothing back.
public final class SurfaceResultListener implements Consumer<Object> {
    public final int id;

    public SurfaceResultListener(int id) {
        this.id = id;
    }

    @Override
    public final void accept(Object result) {
    }
}
