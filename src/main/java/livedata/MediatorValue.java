/*
 * LiveData that, when it becomes active, subscribes forever to every registered source.
 */
package livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorSource;

import java.util.HashMap;
import java.util.Map;

// A live value fed by its sources while it has observers.
public final class MediatorValue extends LiveData {
    public final Map<LiveData, MediatorSource> sources = new HashMap<>();

    @Override
    protected final void onActive() {
        // Iterates only the values. Keying the map by each source's LiveData keeps one entry per
        // source.
        for (MediatorSource source : sources.values()) {
            source.liveData.observeForever(source);
        }
    }
}
