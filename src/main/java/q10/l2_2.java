/*
 * Holds an n2_2; invoke passes it to n2_2.s0 and returns the result.
 */
package q10;

public class l2_2 implements kotlin.jvm.functions.Function0 {
    public final n2_2 a;

    public l2_2(n2_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return n2_2.s0(a);
    }
}
