/*
 * Immutable bundle of a session's result mapper, its error mapper and the texture entry it renders
 * into. All three are set once and never reassigned.
 */
package app.callbacks;

import functions.Mapper;

import io.flutter.view.TextureRegistry;

public final class ScannerSession {
    public final Mapper resultListener;
    public final Mapper errorListener;
    public final TextureRegistry.SurfaceTextureEntry textureEntry;

    public ScannerSession(Mapper resultListener, Mapper errorListener, TextureRegistry.SurfaceTextureEntry textureEntry) {
        this.resultListener = resultListener;
        this.errorListener = errorListener;
        this.textureEntry = textureEntry;
    }
}
