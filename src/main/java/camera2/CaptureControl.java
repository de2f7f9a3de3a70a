/*
 * Holds one ScheduledExecutorService passed in at construction, with no logic of its own.
 */
package camera2;

import java.util.concurrent.ScheduledExecutorService;

public final class CaptureControl {
    public final ScheduledExecutorService scheduler;

    public CaptureControl(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }
}
