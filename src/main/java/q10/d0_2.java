/*
 * Holds an f0_2; invoke passes it to f0_2.W, returning the result.
 */
package q10;

public class d0_2 implements kotlin.jvm.functions.Function0 {
    public final f0_2 a;

    public d0_2(f0_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return f0_2.W(a);
    }
}
