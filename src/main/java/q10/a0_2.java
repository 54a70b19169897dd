/*
 * Holds a list and an int; invoke passes both to c0_2.P and returns its result.
 */
package q10;

import java.util.List;

public class a0_2 implements kotlin.jvm.functions.Function0 {
    public final List a;
    public final int b;

    public a0_2(List a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke() {
        return c0_2.P(a, b);
    }
}
