// Stand-in for the Flutter engine's platform view interface, as the obfuscated build names it.
package io.flutter.plugin.platform;

import android.view.View;

public interface f {
    View getView();

    void dispose();
}
