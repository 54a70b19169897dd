/*
 * A Comparator built around a two-argument function; compare passes that function and both objects
 * to g1_2.p and returns its int.
 */
package q10;

import java.util.Comparator;

public class d1_2 implements Comparator {
    public final kotlin.jvm.functions.Function2 a;

    public d1_2(kotlin.jvm.functions.Function2 a) {
        this.a = a;
    }

    @Override
    public int compare(Object first, Object second) {
        return g1_2.p(a, first, second);
    }
}
