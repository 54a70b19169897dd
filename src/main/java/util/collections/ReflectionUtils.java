/*
 * Reflectively calls a static, no-argument getNoop on the named class, and returns defaultInstance
 * when any step throws.
 */
package util.collections;

import java.lang.reflect.Method;

public class ReflectionUtils {

    @SuppressWarnings("unchecked")
    public static <T> T newNoopInstance(T defaultInstance, String className) {
        T instance = defaultInstance;
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod("getNoop");
            // The cast is unchecked, so a wrongly typed result fails later, where the caller uses
            // it.
            instance = (T) method.invoke(null);
        } catch (Exception ignored) { }

        return instance;
    }

}
