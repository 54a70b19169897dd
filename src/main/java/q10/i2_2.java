/*
 * Holds a k2_2; invoke passes it to k2_2.s0 and returns the result.
 */
package q10;

public class i2_2 implements kotlin.jvm.functions.Function0 {
    public final k2_2 a;

    public i2_2(k2_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return k2_2.s0(a);
    }
}
