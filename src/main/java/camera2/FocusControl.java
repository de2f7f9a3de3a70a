/*
 * Holds a fixed executor and a mutable current metering action, which is null until assigned.
 */
package camera2;

import camera.MeteringAction;

import java.util.concurrent.Executor;

public final class FocusControl {
    public final Executor executor;
    public MeteringAction currentAction;

    public FocusControl(Executor executor) {
        this.executor = executor;
    }
}
