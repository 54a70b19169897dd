/*
 * Holds an f0_2 and an f0_2.b_2; invoke passes both, in that order, to f0_2.b_2.f and returns its
 * result.
 */
package q10;

public class h0_2 implements kotlin.jvm.functions.Function0 {
    public final f0_2 a;
    public final f0_2.b_2 b;

    public h0_2(f0_2 a, f0_2.b_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke() {
        return f0_2.b_2.f(a, b);
    }
}
