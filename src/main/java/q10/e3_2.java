/*
 * Holds a g3_2; invoke passes it to g3_2.a, returning the result.
 */
package q10;

public class e3_2 implements kotlin.jvm.functions.Function0 {
    public final g3_2 a;

    public e3_2(g3_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return g3_2.a(a);
    }
}
