/*
 * Holds an h2_2; invoke passes it to h2_2.s0 and returns the result.
 */
package q10;

public class f2_2 implements kotlin.jvm.functions.Function0 {
    public final h2_2 a;

    public f2_2(h2_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return h2_2.s0(a);
    }
}
