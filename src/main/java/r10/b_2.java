/*
 * Holds a map and, on invoke, returns f_2.c applied to it.
 */
package r10;

import java.util.Map;

public class b_2 implements kotlin.jvm.functions.Function0 {
   public final Map a;

   public b_2(Map map) {
      this.a = map;
   }

   @Override
   public Object invoke() {
      return f_2.c(this.a);
   }
}
