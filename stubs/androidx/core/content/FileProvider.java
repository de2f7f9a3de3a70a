// Stand-in for androidx.core's FileProvider: builds the content URI of a file under an authority.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class FileProvider {
    public static Uri getUriForFile(Context context, File file, String authority) {
        // Uses the raw path, while androidx maps it under configured roots.
        return new Uri.Builder().scheme("content").authority(authority).path(file.getPath()).build();
    }
}
