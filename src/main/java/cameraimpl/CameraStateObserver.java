/*
 * LiveData Observer subtype adding no methods.
 */
package cameraimpl;

import androidx.lifecycle.Observer;

public interface CameraStateObserver extends Observer {
}
