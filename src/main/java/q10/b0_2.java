/*
 * Holds a w10.c1_2; invoke passes it to c0_2.Q and returns its result.
 */
package q10;

public class b0_2 implements kotlin.jvm.functions.Function0 {
    public final w10.c1_2 a;

    public b0_2(w10.c1_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return c0_2.Q(a);
    }
}
