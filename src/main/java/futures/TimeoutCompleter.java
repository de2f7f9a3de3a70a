/*
 * Races pending against a scheduled timer and feeds whichever finishes first into the completer.
 * The loser's later completion is ignored, because the completer's future can complete only once.
 * attachCompleter returns a label naming the timeout.
 */
package futures;

import futureadapter.Completer;
import futureadapter.Resolver;
import futureadapter.SafeFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Follows pending; when it is not done in time, id 1 ends the wait with null and any other id fails.
public final class TimeoutCompleter implements Resolver {
    public final SafeFuture pending;
    public final ScheduledExecutorService scheduler;
    public final long timeoutMillis;
    public final int id;

    public TimeoutCompleter(SafeFuture pending, ScheduledExecutorService scheduler, long timeoutMillis, int id) {
        this.pending = pending;
        this.scheduler = scheduler;
        this.timeoutMillis = timeoutMillis;
        this.id = id;
    }

    @Override
    public final Object attachCompleter(Completer completer) {
        // Passes on pending's value or error unchanged.
        pending.whenComplete((value, error) -> {
            if (error == null) {
                completer.set(value);
            } else {
                completer.setException(error);
            }
        });
        // The timer is not cancelled when pending finishes first. It still fires, but its set or
        // setException then has no effect.
        scheduler.schedule(() -> {
            if (id == 1) {
                completer.set(null);
            } else {
                completer.setException(new TimeoutException());
            }
        }, timeoutMillis, TimeUnit.MILLISECONDS);
        // timeoutMillis 500 gives "TimeoutCompleter[500 ms]".
        return "TimeoutCompleter[" + timeoutMillis + " ms]";
    }
}
