/*
 * Tracks a renderer's init flag, its GL thread, the current input format and the program in use.
 * The input format starts as DEFAULT.
 */
package processing;

import gl.InputFormat;

// Stand-in for the GL renderer, which this program has no GL for: it keeps its state and which program is in use.
public final class GlRenderer {
    public boolean initState;
    public Thread glThread;
    public InputFormat inputFormat = InputFormat.DEFAULT;
    public Object activeProgram;
    public InputFormat programFormat;

    // Applies the program for the current input format.
    public final void useProgram(Object program) {
        activeProgram = program;
        // Snapshots the format at the time of use, so a later change to inputFormat leaves
        // programFormat alone until useProgram runs again.
        programFormat = inputFormat;
    }
}
