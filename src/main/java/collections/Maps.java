/*
 * Builds a mutable map from pairs in insertion order.
 */
package collections;

import base.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    // The map keeps the order of the pairs.
    public static Map<Object, Object> mapOf(Pair... pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Pair pair : pairs) {
            // A repeated key keeps its first position but takes the last value, so (a,1),(a,2)
            // gives {a=2}.
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
