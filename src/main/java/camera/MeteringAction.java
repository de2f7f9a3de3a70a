/*
 * Empty final class with no fields or behaviour.
 */
package camera;

public final class MeteringAction {
}
