/*
 * Owns one LiveData created with the object, and getStateData always returns that same instance.
 */
package cameraimpl;

import androidx.lifecycle.LiveData;

public final class CameraInfoSource {
    public final LiveData stateData = new LiveData();

    public final LiveData getStateData() {
        return stateData;
    }
}
