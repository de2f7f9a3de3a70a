/*
 * State checks for a renderer, routed through Preconditions.checkState.
 */
package gl;

import util.Preconditions;

public final class GlUtil {
    public static void checkInitState(boolean state, boolean expected) {
        // expected true with state false reports "not initialized", and expected false with state
        // true reports "already initialized".
        Preconditions.checkState(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized", state == expected);
    }

    public static void checkGlThread(Thread glThread) {
        // Compares thread identity, so a null glThread never passes.
        Preconditions.checkState("Method call must be called on the GL thread", Thread.currentThread() == glThread);
    }
}
