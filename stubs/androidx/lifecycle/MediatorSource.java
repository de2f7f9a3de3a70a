// Stand-in for the entry that androidx.lifecycle's mediator keeps for each source: the source and its observer.
package androidx.lifecycle;

public class MediatorSource implements Observer {
    public final LiveData liveData;
    public final Observer observer;

    public MediatorSource(LiveData liveData, Observer observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object value) {
        // Forwards every call, while androidx skips versions already seen.
        observer.onChanged(value);
    }
}
