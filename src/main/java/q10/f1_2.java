/*
 * A shared function that casts its argument to w10.z_2 and returns g1_2.w's result.
 */
package q10;

public class f1_2 implements kotlin.jvm.functions.Function1 {
    public static final f1_2 a = new f1_2();

    @Override
    public Object invoke(Object value) {
        return g1_2.w((w10.z_2) value);
    }
}
