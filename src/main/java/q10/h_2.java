/*
 * A shared one-argument function that casts its argument to Class and returns i_2.j's result.
 */
package q10;

public class h_2 implements kotlin.jvm.functions.Function1 {
    public static final h_2 a = new h_2();

    @Override
    public Object invoke(Object value) {
        return i_2.j((Class) value);
    }
}
