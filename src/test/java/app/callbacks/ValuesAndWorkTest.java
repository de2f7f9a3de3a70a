/*
 * Runs numbered callbacks and bridge runnables against observables, futures, a work database and a
 * Recorder, then checks the log or the futures' outcomes. Futures are read with get, so a failed
 * completion shows up as an ExecutionException whose cause carries the message. The rescheduling
 * test runs one BridgeRunnable three times against one database to show the work being handed out
 * in batches. The last test idles the main looper by hand, because the wrapped error is delivered
 * only there.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.work.impl.WorkDatabase;

import app.bridge.BridgeRunnable;

import base.Outcome;

import cameraimpl.FixedObservable;
import cameraimpl.ObservedResult;

import collections.BaseCollection;

import futureadapter.Completer;
import futureadapter.SafeFuture;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import livedata.MediatorValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import results.ResultWrapper;

import scheduling.SchedulerRegistry;

import shared.Holder;

import support.Recorder;

import workconfig.WorkSettings;

import workmodel.WorkEntry;
import workmodel.WorkId;

// Observables, futures, the job scheduler and deferred replies, each built with its id as their library would.
@RunWith(RobolectricTestRunner.class)
public class ValuesAndWorkTest {
    private final Recorder recorder = new Recorder();

    @Test
    public void observablesDeliverTheirValues() throws Exception {
        // Id 19 is expected to pass the fixed observable's value, 4, to the Recorder as data.
        new CallbackTask(19, new FixedObservable(4), recorder).run();
        LiveData live = new LiveData();
        Holder holder = new Holder(live);
        SafeFuture early = new SafeFuture();
        new CallbackTask(21, holder, new Completer(early)).run();
        // Asking before the LiveData holds a value is expected to fail the future with this
        // message.
        assertEquals("Observable has not yet been initialized with a value.", assertThrows(ExecutionException.class, early::get).getCause().getMessage());
        new CallbackTask(23, holder, recorder).run();
        live.setValue(new ObservedResult(5));
        SafeFuture later = new SafeFuture();
        new CallbackTask(21, holder, new Completer(later)).run();
        assertEquals(5, later.get());
        // Taken together, the two id-23 runs and the setValue of 5 are expected to log "data 5"
        // exactly once.
        new CallbackTask(23, holder, recorder).run();
        // Id 22 is expected to hand the ObservedResult's 6 to the entry's key, the Recorder.
        new CallbackTask(22, Map.entry(recorder, "key"), new ObservedResult(6)).run();
        assertEquals(List.of("data 4", "data 5", "data 6"), recorder.events);
    }

    @Test
    public void mediatorObservesItsSourcesWhileActive() {
        MediatorValue mediator = new MediatorValue();
        LiveData stored = new LiveData();
        new CallbackTask(24, mediator, stored).run();
        stored.setValue("a");
        // A source added before anyone observes the mediator is expected not to forward its value.
        assertNull(mediator.getValue());
        // Once observed, the mediator is expected to log "changed a" from the earlier source and
        // then "changed b".
        mediator.observeForever(recorder);
        LiveData added = new LiveData();
        new CallbackTask(24, mediator, added).run();
        added.setValue("b");
        assertEquals(List.of("changed a", "changed b"), recorder.events);
        // Adding the same source twice is expected to throw IllegalArgumentException, and a null
        // source NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> new CallbackTask(24, mediator, added).run());
        assertThrows(NullPointerException.class, () -> new CallbackTask(24, mediator, null).run());
    }

    @Test
    public void cancellingClearsTheCompleterAndCancelsTheFuture() throws Exception {
        SafeFuture signal = new SafeFuture();
        SafeFuture future = new SafeFuture();
        // Id 27 is expected to complete the signal with null and to cancel the other future.
        new CallbackTask(27, new Completer(signal), future).run();
        assertNull(signal.get());
        assertTrue(future.isCancelled());
    }

    @Test
    public void resultMappersResumeWrapAndPrint() {
        // Built with a null second argument, the mapper is expected to resume with null, so
        // "ignored" is never shown and the line reads just "resume".
        new ResultMapper(recorder, null).apply("ignored");
        new ResultMapper(5, recorder).apply(new Outcome(7));
        assertEquals(List.of("resume", "apply 7"), recorder.events);
        BaseCollection collection = new BaseCollection();
        collection.add(1);
        // A collection that holds itself is expected to print "(this Collection)" instead of
        // recursing.
        collection.add(collection);
        assertEquals("[1, (this Collection)]", collection.toString());
    }

    @Test
    public void reschedulingCancelsThenSchedulesUnscheduledWork() {
        WorkDatabase database = new WorkDatabase();
        WorkEntry done = new WorkEntry("done");
        done.scheduled = true;
        WorkEntry last = new WorkEntry("c");
        database.workEntries.addAll(List.of(done, new WorkEntry("a"), new WorkEntry("b"), last));
        SchedulerRegistry.schedule(new WorkSettings(2), database, List.of());
        assertFalse(last.scheduled);
        for (int run = 0; run < 3; run++) {
            // With WorkSettings(2), the expected batches hold at most two entries. The first run
            // cancels w1 and schedules a and b, the second schedules c, and the third only
            // cancels. "done" is never handed out because it is already scheduled.
            new BridgeRunnable(List.of(recorder), new WorkId("w1"), new WorkSettings(2), database, 1).run();
        }
        assertEquals(List.of("cancel w1", "schedule [a, b]", "cancel w1", "schedule [c]", "cancel w1"), recorder.events);
    }

    @Test
    public void pipelineStageIsRegistered() {
        // Id 9 is expected to register the work entry with the stage, which logs it by its id.
        new BridgeRunnable(recorder, null, null, new WorkEntry("e1"), 9).run();
        assertEquals(List.of("register e1"), recorder.events);
    }

    @Test
    public void wrappedErrorReachesTheCallerOnTheMainLooper() {
        new ResultWrapper(recorder).error("E", "bad", null);
        // Nothing arrives until the main looper runs its queued tasks.
        assertTrue(recorder.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error E bad"), recorder.events);
    }
}
