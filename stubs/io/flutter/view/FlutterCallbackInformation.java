// Stand-in for the Flutter engine's callback lookup: the host fills the handles it knows.
package io.flutter.view;

import java.util.HashMap;
import java.util.Map;

public final class FlutterCallbackInformation {
    public static final Map<Long, FlutterCallbackInformation> callbacks = new HashMap<>();
    public final String callbackName;

    public FlutterCallbackInformation(String callbackName) {
        this.callbackName = callbackName;
    }

    /**
     * Looks only in the map, never the engine's registered callbacks.
     */
    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return callbacks.get(handle);
    }
}
