/*
 * Wraps a map of capture options that are read by key with a fallback.
 */
package cameraimpl;

import java.util.Map;

public final class CaptureConfig {
    /**
     * Both keys are plain strings, so any map key equal to the same text matches them.
     */
    public static final Object QUALITY_KEY = "captureConfig.jpegQuality";
    public static final Object ROTATION_KEY = "captureConfig.rotation";
    public final Options options;

    public CaptureConfig(Options options) {
        this.options = options;
    }

    public static final class Options {
        public final Map<Object, Object> values;

        public Options(Map<Object, Object> values) {
            this.values = values;
        }

        /**
         * fallback is returned only when the key is absent. A key mapped to null returns null.
         */
        public final Object retrieve(Object key, Object fallback) {
            return values.getOrDefault(key, fallback);
        }
    }
}
