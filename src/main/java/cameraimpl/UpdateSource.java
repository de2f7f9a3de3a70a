/*
 * Marker interface with no methods.
 */
package cameraimpl;

public interface UpdateSource {
}
