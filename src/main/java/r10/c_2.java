/*
 * Captures a Class and a map, deferring f_2.d on them until invoke runs.
 */
package r10;

import java.util.Map;

public class c_2 implements kotlin.jvm.functions.Function0 {
   public final Class a;
   public final Map b;

   public c_2(Class type, Map map) {
      this.a = type;
      this.b = map;
   }

   @Override
   public Object invoke() {
      return f_2.d(this.a, this.b);
   }
}
