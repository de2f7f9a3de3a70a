/*
 * LiveData observer that passes each changed value to the target Mapper whatever the id, and drops
 * what the Mapper returns. target must be a Mapper, or onChanged throws ClassCastException.
 */
package cameraimpl;

import androidx.lifecycle.Observer;

import functions.Mapper;

// Observer selected by id; id 1 gives each value to the target mapper.
public final class ObserverAdapter implements Observer {
    public final int id;
    public final Object target;

    public ObserverAdapter(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        ((Mapper) this.target).apply(value);
    }
}
