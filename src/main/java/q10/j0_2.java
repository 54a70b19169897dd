/*
 * Holds an f0_2; invoke passes it to f0_2.b_2.h and returns the result.
 */
package q10;

public class j0_2 implements kotlin.jvm.functions.Function0 {
    public final f0_2 a;

    public j0_2(f0_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return f0_2.b_2.h(a);
    }
}
