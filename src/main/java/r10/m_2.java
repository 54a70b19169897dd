/*
 * Singleton function that passes its argument, cast to w10.e_2, to n_2.d.
 */
package r10;

public class m_2 implements kotlin.jvm.functions.Function1 {
   public static final m_2 a = new m_2();

   @Override
   public Object invoke(Object value) {
      return n_2.d((w10.e_2) value);
   }
}
