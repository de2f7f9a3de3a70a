/*
 * Lists camera ids from the platform CameraManager into the initializer's shared list, logs how
 * long the init took for this attempt, and then resolves the completer with null. If listing the
 * ids throws CameraAccessException, the completer fails with that error, and nothing is logged or
 * added.
 */
package camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;

import futureadapter.Completer;

import java.util.Arrays;
import java.util.concurrent.Executor;

import util.Logger;

// Lists the device's cameras into the initializer, then completes the init.
public final class InitTask implements Runnable {
    public final CameraInitializer initializer;
    public final Context context;
    public final Executor executor;
    public final int attempt;
    public final Completer completer;
    public final long startMillis;

    public InitTask(CameraInitializer initializer, Context context, Executor executor, int attempt, Completer completer, long startMillis) {
        this.initializer = initializer;
        this.context = context;
        this.executor = executor;
        this.attempt = attempt;
        this.completer = completer;
        this.startMillis = startMillis;
    }

    @Override
    public final void run() {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // This runs before completer.set, so anyone waiting on the future sees the ids once it
            // completes.
            initializer.cameraIds.addAll(Arrays.asList(manager.getCameraIdList()));
            // elapsedRealtime is monotonic. For example, startMillis 1000 and a current value of
            // 1250 log 250ms, even if the wall clock changes.
            Logger.debug("CameraX", "CameraX initialize() took " + (SystemClock.elapsedRealtime() - startMillis) + "ms, attempt " + attempt);
            // null is the success value. The ids are read from the initializer, not from the
            // future.
            completer.set(null);
        } catch (CameraAccessException error) {
            completer.setException(error);
        }
    }
}
