/*
 * Immutable picture request made of an executor, a save callback and an in-memory image mapper.
 */
package capture;

import functions.Mapper;

import java.util.concurrent.Executor;

import shared.SaveCallback;

// A picture to take: saved to disk through callback, or handed in memory to imageCallback.
public final class PictureRequest {
    public final Executor executor;
    public final SaveCallback callback;
    /**
     * DeliveryTask calls this without a null check, so it must be set for in-memory delivery.
     */
    public final Mapper imageCallback;

    public PictureRequest(Executor executor, SaveCallback callback, Mapper imageCallback) {
        this.executor = executor;
        this.callback = callback;
        this.imageCallback = imageCallback;
    }
}
