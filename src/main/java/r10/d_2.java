/*
 * Handles reflective proxy calls by forwarding each one, together with the five values captured at
 * construction, to f_2.e and returning its result.
 */
package r10;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class d_2 implements InvocationHandler {
   public final Class a;
   public final Map b;
   public final p00.j_2 c;
   public final p00.j_2 d;
   public final List e;

   public d_2(Class interfaceType, Map handlers, p00.j_2 inputConverter, p00.j_2 outputConverter, List interceptors) {
      this.a = interfaceType;
      this.b = handlers;
      this.c = inputConverter;
      this.d = outputConverter;
      this.e = interceptors;
   }

   @Override
   public Object invoke(Object proxy, Method method, Object[] args) {
      // For an interface method with no parameters, Proxy passes args as null.
      return f_2.e(this.a, this.b, this.c, this.d, this.e, proxy, method, args);
   }
}
