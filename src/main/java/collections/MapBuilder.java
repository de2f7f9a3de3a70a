/*
 * Delegates to Maps.mapOf, so the map is a LinkedHashMap in argument order.
 */
package collections;

import java.util.Map;

import tuples.KeyValue;

public final class MapBuilder {
    public static Map<Object, Object> mapOf(KeyValue... entries) {
        return Maps.mapOf(entries);
    }
}
