/*
 * Holds a g1_2; invoke passes it to g1_2.b_2.a and returns the result.
 */
package q10;

public class h1_2 implements kotlin.jvm.functions.Function0 {
    public final g1_2 a;

    public h1_2(g1_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return g1_2.b_2.a(a);
    }
}
