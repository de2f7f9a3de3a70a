/*
 * Each engine owns one DartRunner, created with the object and never replaced.
 */
package engine;

import android.content.Context;

import dart.DartRunner;

// The engine that runs the downloader's Dart callbacks in the background.
public final class BackgroundEngine {
    public final DartRunner dartRunner = new DartRunner();

    public BackgroundEngine(Context context, boolean automaticallyRegisterPlugins) {
    }
}
