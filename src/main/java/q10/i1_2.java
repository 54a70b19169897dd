/*
 * Holds an l1_2 and a string; invoke passes both to l1_2.g0 and returns its result.
 */
package q10;

public class i1_2 implements kotlin.jvm.functions.Function0 {
    public final l1_2 a;
    public final String b;

    public i1_2(l1_2 a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke() {
        return l1_2.g0(a, b);
    }
}
