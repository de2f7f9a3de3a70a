package livedata;

import androidx.lifecycle.A_2;
import androidx.lifecycle.z_2;

import java.util.HashMap;
import java.util.Map;

// A live value fed by its sources while it has observers.
public final class MediatorValue extends A_2 {
    public final Map<A_2, z_2> sources = new HashMap<>();

    @Override
    protected final void onActive() {
        for (z_2 source : sources.values()) {
            source.a.f(source);
        }
    }
}
