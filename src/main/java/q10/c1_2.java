/*
 * A shared two-argument function that casts both arguments to w10.u_2 and returns g1_2.o's result.
 */
package q10;

public class c1_2 implements kotlin.jvm.functions.Function2 {
    public static final c1_2 a = new c1_2();

    @Override
    public Object invoke(Object first, Object second) {
        return g1_2.o((w10.u_2) first, (w10.u_2) second);
    }
}
