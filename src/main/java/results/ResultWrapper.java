/*
 * Wraps a CallResult so that each reply is posted to a main-looper Handler and reaches the
 * delegate later, on the main thread, outside the caller's stack. Success and notImplemented post
 * lambdas. Error posts a BridgeRunnable built on this wrapper with kind 5.
 */
package results;

import app.bridge.BridgeRunnable;

import channel.CallResult;

import android.os.Handler;
import android.os.Looper;

// Hands a reply to its delegate on the main thread.
public final class ResultWrapper implements CallResult {
    public final CallResult delegate;
    /**
     * Bound to the main looper when the wrapper is constructed, and shared by all three reply
     * paths.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ResultWrapper(CallResult delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void success(Object result) {
        // The lambda captures the result; the delegate sees it only when the main looper runs the
        // posted task.
        handler.post(() -> delegate.success(result));
    }

    @Override
    public final void error(String code, String message, Object details) {
        handler.post(new BridgeRunnable(this, code, message, details, 5));
    }

    @Override
    public final void notImplemented() {
        handler.post(() -> delegate.notImplemented());
    }
}
