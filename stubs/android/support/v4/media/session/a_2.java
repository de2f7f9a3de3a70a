// Stand-in for the scanner library's barcode-to-map helper, as the obfuscated build names it.
package android.support.v4.media.session;

import barcode.DetectedCode;

import java.util.LinkedHashMap;
import java.util.Map;

public final class a_2 {
    public static Map<String, Object> b(DetectedCode code) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("rawValue", code.rawValue);
        map.put("format", code.format);
        return map;
    }
}
