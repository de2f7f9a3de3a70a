/*
 * Holds a mutable, unsynchronized list of active trackers.
 */
package capture;

import java.util.ArrayList;
import java.util.List;

public final class RequestQueue {
    public final List<RequestTracker> activeTrackers = new ArrayList<>();
}
