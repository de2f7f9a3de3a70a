// Stand-in for androidx.lifecycle's Observer, as the obfuscated build names it.
package androidx.lifecycle;

public interface B_2 {
    void onChanged(Object value);
}
