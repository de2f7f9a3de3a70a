// Stand-in for androidx.lifecycle's LiveData, as the obfuscated build names it: d() value, f() observe, j() stop.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class A_2 {
    public final List<B_2> observers = new ArrayList<>();
    public int activeCount;
    public Object value;

    public Object d() {
        return value;
    }

    public void f(B_2 observer) {
        observers.add(observer);
        if (value != null) {
            observer.onChanged(value);
        }
        if (++activeCount == 1) {
            onActive();
        }
    }

    public void j(B_2 observer) {
        if (observers.remove(observer)) {
            activeCount--;
        }
    }

    public void setValue(Object value) {
        this.value = value;
        for (B_2 observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    protected void onActive() {
    }
}
