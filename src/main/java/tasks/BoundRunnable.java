/*
 * Holds three untyped values and an int id, and when run casts them to whatever the selected case
 * needs, so a wrong pairing fails with ClassCastException. Id 17 puts the completer in an
 * AtomicReference before completing it with null, so the reference still leads to the completer
 * afterwards. Id 18 and the default case change state first and complete the completer last, so
 * anyone reacting to completion sees the new state. The three-argument constructor uses id 0,
 * which falls to the default case, as does any other unlisted id.
 */
package tasks;

import camera.MeteringAction;

import camera2.FocusControl;

import futureadapter.Completer;

import java.util.concurrent.atomic.AtomicReference;

import processing.GlRenderer;
import processing.SurfaceProcessor;

// Deferred call on three values; the id selects it, and without one it initialises a processor's renderer.
public final class BoundRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int id;

    public BoundRunnable(Object first, Object second, Object third) {
        this(first, second, third, 0);
    }

    public BoundRunnable(Object first, Object second, Object third, int id) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (id) {
            // Screen flash start: no screen here, so the completer kept in the reference completes at once.
            case 17:
                ((AtomicReference) second).set(third);
                ((Completer) third).set(null);
                return;
            // Metering case: first is the focus control, second the completer and third the
            // action.
            case 18:
                FocusControl focusControl = (FocusControl) first;
                // Set before completion, so a listener on the completer already finds this action
                // as the current one.
                focusControl.currentAction = (MeteringAction) third;
                ((Completer) second).set(third);
                return;
            // On the GL thread: the renderer takes the colour spec as its program.
            default:
                // Default case: first is the processor, second the colour spec and third the
                // completer.
                GlRenderer renderer = ((SurfaceProcessor) first).renderer;
                // Whatever thread executes run becomes the renderer's GL thread, so this runnable
                // must run on the processor's GL executor, not just be created there.
                renderer.glThread = Thread.currentThread();
                renderer.initState = true;
                // The program is applied only after the GL thread and the init flag are recorded;
                // the completer resolves with null once the program is in place.
                renderer.useProgram(second);
                ((Completer) third).set(null);
                return;
        }
    }
}
