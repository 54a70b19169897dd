/*
 * Holds an l1_2; invoke passes it to l1_2.h0 and returns the result.
 */
package q10;

public class j1_2 implements kotlin.jvm.functions.Function0 {
    public final l1_2 a;

    public j1_2(l1_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return l1_2.h0(a);
    }
}
