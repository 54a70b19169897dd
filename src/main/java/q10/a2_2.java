/*
 * Holds a b2_2 and a b2_2.a_2; invoke passes both to b2_2.a_2.h and returns its result.
 */
package q10;

public class a2_2 implements kotlin.jvm.functions.Function0 {
    public final b2_2 a;
    public final b2_2.a_2 b;

    public a2_2(b2_2 a, b2_2.a_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke() {
        return b2_2.a_2.h(a, b);
    }
}
