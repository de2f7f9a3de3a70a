/*
 * Callback invoked with the ImageWriter whose image was released.
 */
package camera2;

import android.media.ImageWriter;

public interface ImageReleaseListener {
    void onImageReleased(ImageWriter writer);
}
