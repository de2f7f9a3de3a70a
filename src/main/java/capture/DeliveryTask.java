/*
 * Hands the stored object to the request's imageCallback, discarding the callback's return. The
 * same callback is used for any kind, so the object must already be what the callback expects, and
 * imageCallback must be non-null.
 */
package capture;

// Gives the image (kind 0) or the bitmap (kind 1) to the request's in-memory callback.
public final class DeliveryTask implements Runnable {
    public final PictureRequest request;
    public final Object image;
    public final int kind;

    public DeliveryTask(PictureRequest request, Object image, int kind) {
        this.request = request;
        this.image = image;
        this.kind = kind;
    }

    @Override
    public final void run() {
        request.imageCallback.apply(image);
    }
}
