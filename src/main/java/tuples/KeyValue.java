/*
 * A Pair used as a key and a value, passed straight to the Pair constructor.
 */
package tuples;

import base.Pair;

public final class KeyValue extends Pair {
    public KeyValue(Object key, Object value) {
        super(key, value);
    }
}
