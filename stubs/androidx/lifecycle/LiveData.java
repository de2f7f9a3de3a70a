// Stand-in for androidx.lifecycle's LiveData: the value, observers kept for ever and their removal.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LiveData {
    public final List<Observer> observers = new ArrayList<>();
    public int activeCount;
    public Object value;

    public Object getValue() {
        return value;
    }

    public void observeForever(Observer observer) {
        observers.add(observer);
        // Skips a null value, while androidx LiveData delivers any value once set.
        if (value != null) {
            observer.onChanged(value);
        }
        if (++activeCount == 1) {
            onActive();
        }
    }

    public void removeObserver(Observer observer) {
        if (observers.remove(observer)) {
            activeCount--;
        }
    }

    public void setValue(Object value) {
        this.value = value;
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    protected void onActive() {
    }
}
