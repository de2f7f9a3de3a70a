/*
 * Turns a detected code into a two-entry map, rawValue first and format second.
 */
package barcode;

import java.util.LinkedHashMap;
import java.util.Map;

// The map that the Dart side reads for each detected code.
public final class BarcodeMaps {
    public static Map<String, Object> toMap(DetectedCode code) {
        // LinkedHashMap keeps that key order for anyone who iterates the map.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("rawValue", code.rawValue);
        map.put("format", code.format);
        return map;
    }
}
