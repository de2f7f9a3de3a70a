/*
 * Holds no logic. releasingCameras is a HashSet, so each handle is held once, and releaseCompleter
 * and releaseFuture stay null until assigned.
 */
package cameraimpl;

import futureadapter.Completer;
import futureadapter.SafeFuture;

import java.util.HashSet;
import java.util.Set;

// The cameras being released, and the completer that tells when all are.
public final class CameraRepository {
    public final Object lock = new Object();
    public final Set<CameraHandle> releasingCameras = new HashSet<>();
    public Completer releaseCompleter;
    public SafeFuture releaseFuture;
}
