/*
 * A shared one-argument function that casts its argument to Class and returns i_2.g's result.
 */
package q10;

public class e_2 implements kotlin.jvm.functions.Function1 {
    public static final e_2 a = new e_2();

    @Override
    public Object invoke(Object value) {
        return i_2.g((Class) value);
    }
}
