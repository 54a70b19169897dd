/*
 * A shared one-argument function that casts its argument to Class and returns i_2.i's result.
 */
package q10;

public class g_2 implements kotlin.jvm.functions.Function1 {
    public static final g_2 a = new g_2();

    @Override
    public Object invoke(Object value) {
        return i_2.i((Class) value);
    }
}
