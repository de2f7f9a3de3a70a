/*
 * Immutable snapshot request carrying quality and rotation, together with the completer that
 * reports its outcome.
 */
package processing;

import futureadapter.Completer;

public final class SnapshotRequest {
    public final int quality;
    public final int rotation;
    public final Completer completer;

    public SnapshotRequest(int quality, int rotation, Completer completer) {
        this.quality = quality;
        this.rotation = rotation;
        this.completer = completer;
    }
}
