/*
 * Pairs a target file with the callback that receives the outcome of saving a picture. onFailure
 * wraps a capture failure in a ResultValue and hands it to that callback synchronously, on the
 * calling thread.
 */
package shared;

import camera.CaptureFailure;

import java.io.File;

import plugin.ReplyCallback;
import plugin.ResultValue;

// Saves a picture to a file and replies the outcome.
public final class SaveCallback {
    public final File file;
    public final ReplyCallback replyCallback;

    public SaveCallback(File file, ReplyCallback replyCallback) {
        this.file = file;
        this.replyCallback = replyCallback;
    }

    public final void onFailure(CaptureFailure failure) {
        replyCallback.apply(new ResultValue(failure));
    }
}
