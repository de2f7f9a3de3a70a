/*
 * EngineMessenger that also remembers one callback, and each executeCallback call overwrites the
 * one before.
 */
package dart;

import engine.EngineMessenger;

import shared.Holder;

// Runs Dart code on an engine; the Dart VM is not part of this program, so the callback is only kept.
public final class DartRunner extends EngineMessenger {
    public Holder callback;

    public final void executeCallback(Holder callback) {
        this.callback = callback;
    }
}
