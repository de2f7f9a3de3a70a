/*
 * Holds settings whose bundlePath is fixed to "flutter_assets".
 */
package loader;

public final class AssetLoader {
    public final Settings settings = new Settings();

    public static final class Settings {
        public final String bundlePath = "flutter_assets";
    }
}
