/*
 * Immutable bundle of up to three objects and an int id, plus one shared instance built around a
 * new AssetLoader. The one-argument constructor leaves the second and third slots null and sets
 * the id to 0.
 */
package shared;

import loader.AssetLoader;

// Holds up to three values and an id.
public final class Holder {
    /**
     * Created eagerly when the class initialises, so every instance() call returns this same
     * object.
     */
    private static final Holder INSTANCE = new Holder(new AssetLoader());
    public final Object value;
    public final Object second;
    public final Object third;
    public final int id;

    public Holder(Object value) {
        this(value, null, null, 0);
    }

    public Holder(Object value, Object second, Object third, int id) {
        this.value = value;
        this.second = second;
        this.third = third;
        this.id = id;
    }

    // The process-wide holder of the asset loader.
    public static Holder instance() {
        return INSTANCE;
    }
}
