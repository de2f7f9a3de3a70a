/*
 * Holds a mutable pending MethodResult that callers set and read directly.
 */
package app.callbacks;

import reply.MethodResult;

public final class ImageAnalyzer {
    public MethodResult pendingResult;
}
