/*
 * Holds an h3_2 and a g3_2; invoke passes both to g3_2.c and returns its result.
 */
package q10;

public class f3_2 implements kotlin.jvm.functions.Function0 {
    public final h3_2 a;
    public final g3_2 b;

    public f3_2(h3_2 a, g3_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke() {
        return g3_2.c(a, b);
    }
}
