/*
 * A shared two-argument function that casts its arguments to o30.l0_2 and v20.o_2 and returns
 * f0_2.X's result.
 */
package q10;

public class e0_2 implements kotlin.jvm.functions.Function2 {
    public static final e0_2 a = new e0_2();

    @Override
    public Object invoke(Object first, Object second) {
        return f0_2.X((o30.l0_2) first, (v20.o_2) second);
    }
}
