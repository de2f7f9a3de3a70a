// Stand-in for the Flutter engine's TextureRegistry: the host hands in its texture entries.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
    /**
     * Real entries also have id and release.
     */
    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();
    }
}
