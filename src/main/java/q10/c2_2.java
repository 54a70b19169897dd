/*
 * Holds an e2_2; invoke passes it to e2_2.f, returning the result.
 */
package q10;

public class c2_2 implements kotlin.jvm.functions.Function0 {
    public final e2_2 a;

    public c2_2(e2_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return e2_2.f(a);
    }
}
