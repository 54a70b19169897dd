/*
 * Holds a d3_2; invoke passes it to d3_2.x, returning the result.
 */
package q10;

public class b3_2 implements kotlin.jvm.functions.Function0 {
    public final d3_2 a;

    public b3_2(d3_2 a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return d3_2.x(a);
    }
}
