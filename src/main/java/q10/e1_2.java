/*
 * A shared function that casts its argument to w10.z0_2 and returns g1_2.q's result.
 */
package q10;

public class e1_2 implements kotlin.jvm.functions.Function1 {
    public static final e1_2 a = new e1_2();

    @Override
    public Object invoke(Object value) {
        return g1_2.q((w10.z0_2) value);
    }
}
