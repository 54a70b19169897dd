/*
 * Holds an f0_2.b_2 and an f0_2; invoke passes both to f0_2.b_2.x, returning its result.
 */
package q10;

public class a1_2 implements kotlin.jvm.functions.Function0 {
    public final f0_2.b_2 a;
    public final f0_2 b;

    public a1_2(f0_2.b_2 a, f0_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke() {
        return f0_2.b_2.x(a, b);
    }
}
