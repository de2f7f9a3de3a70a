/*
 * Returns an Executor that posts each task to the main looper, so tasks run later on the main
 * thread in posting order; each call builds a new Handler.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class CameraExecutors {
    // Posts to the main looper.
    public static Executor mainThreadExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
