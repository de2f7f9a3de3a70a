/*
 * Carries the Uri a saved picture was written to, held exactly as passed.
 */
package saving;

import android.net.Uri;

public final class SaveResult {
    public final Uri savedUri;

    public SaveResult(Uri savedUri) {
        this.savedUri = savedUri;
    }
}
