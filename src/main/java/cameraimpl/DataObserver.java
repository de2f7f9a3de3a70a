/*
 * Callback receiving each new untyped value.
 */
package cameraimpl;

public interface DataObserver {
    void onNewData(Object value);
}
