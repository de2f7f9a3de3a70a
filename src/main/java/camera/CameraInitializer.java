/*
 * The constructor starts the init by handing a MultiCallback to FutureAdapters and keeps the
 * returned future, so callers can wait on it before reading the ids.
 */
package camera;

import android.content.Context;

import app.callbacks.MultiCallback;

import futureadapter.SafeFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import util.FutureAdapters;

// Starts the camera init on its executor; the device's camera ids land in cameraIds.
public final class CameraInitializer {
    public final Executor executor;
    public final SafeFuture initFuture;
    /**
     * A plain ArrayList with no locking, filled by InitTask before it completes the future, so
     * read it only after initFuture completes normally.
     */
    public final List<String> cameraIds = new ArrayList<>();

    public CameraInitializer(Executor executor, Context context) {
        this.executor = executor;
        // this escapes to the callback before the constructor returns. cameraIds is already set
        // then, because field initializers run before the constructor body.
        this.initFuture = FutureAdapters.getFuture(new MultiCallback(14, this, context));
    }
}
