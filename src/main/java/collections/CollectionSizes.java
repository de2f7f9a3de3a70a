/*
 * Gives a size hint for any Iterable. A plain Iterable that is not a Collection yields 10.
 */
package collections;

import java.util.Collection;

public final class CollectionSizes {
    // A collection's size, else 10.
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
