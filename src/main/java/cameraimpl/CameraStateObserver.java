package cameraimpl;

import androidx.lifecycle.B_2;

public interface CameraStateObserver extends B_2 {
}
