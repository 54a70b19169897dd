/*
 * A shared one-argument function that casts its argument to Class and returns i_2.f's result.
 */
package q10;

public class d_2 implements kotlin.jvm.functions.Function1 {
    public static final d_2 a = new d_2();

    @Override
    public Object invoke(Object value) {
        return i_2.f((Class) value);
    }
}
