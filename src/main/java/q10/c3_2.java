/*
 * Holds a d3_2, an int and a p00.j_2; invoke passes all three, in that order, to d3_2.y and
 * returns its result.
 */
package q10;

public class c3_2 implements kotlin.jvm.functions.Function0 {
    public final d3_2 a;
    public final int b;
    public final p00.j_2 c;

    public c3_2(d3_2 a, int b, p00.j_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public Object invoke() {
        return d3_2.y(a, b, c);
    }
}
