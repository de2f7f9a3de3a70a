/*
 * Fails with IllegalStateException unless it is called on the main looper's thread.
 */
package util;

import android.os.Looper;

public final class Threads {
    public static void checkMainThread() {
        Preconditions.checkState("Not in application's main thread", Looper.getMainLooper().isCurrentThread());
    }
}
