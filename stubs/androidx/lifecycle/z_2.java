// Stand-in for androidx.lifecycle's mediator source entry, as the obfuscated build names it.
package androidx.lifecycle;

public class z_2 implements B_2 {
    public final A_2 a;
    public final B_2 b;

    public z_2(A_2 a, B_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void onChanged(Object value) {
        b.onChanged(value);
    }
}
