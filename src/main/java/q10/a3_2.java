package q10;

/**
 * Holds a and b, and invoke passes both to d3_2.w with no other logic.
 */
public class a3_2 implements g10.a_2 {
    public final d3_2 a;
    public final g10.a_2 b;

    public a3_2(d3_2 a, g10.a_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke() {
        return d3_2.w(a, b);
    }
}
