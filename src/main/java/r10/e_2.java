/*
 * Singleton function that casts its argument to Map.Entry before calling f_2.f.
 */
package r10;

import java.util.Map;

public class e_2 implements kotlin.jvm.functions.Function1 {
   public static final e_2 a = new e_2();

   @Override
   public Object invoke(Object value) {
      return f_2.f((Map.Entry) value);
   }
}
