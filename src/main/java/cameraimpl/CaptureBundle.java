/*
 * Immutable holder for one untyped owner reference.
 */
package cameraimpl;

public final class CaptureBundle {
    public final Object owner;

    public CaptureBundle(Object owner) {
        this.owner = owner;
    }
}
