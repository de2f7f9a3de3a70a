package cameraimpl;

import androidx.lifecycle.A_2;

public final class CameraInfoSource {
    public final A_2 stateData = new A_2();

    public final A_2 getStateData() {
        return stateData;
    }
}
