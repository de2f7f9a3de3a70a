/*
 * Callback receiving the UpdateSource whose state changed.
 */
package cameraimpl;

public interface StateListener {
    void returned(UpdateSource updateSource);
}
