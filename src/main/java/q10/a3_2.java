/*
 * Holds a d3_2 and another zero-argument function; invoke passes both to d3_2.w and returns its
 * result.
 */
package q10;

public class a3_2 implements kotlin.jvm.functions.Function0 {
    public final d3_2 a;
    public final kotlin.jvm.functions.Function0 b;

    public a3_2(d3_2 a, kotlin.jvm.functions.Function0 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke() {
        return d3_2.w(a, b);
    }
}
