/*
 * Caches one InstanceRegistry per package name in a static map guarded by a shared lock.
 */
package registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.agconnect.core.d_2;

import ln.c_2;

@Deprecated
public abstract class InstanceRegistry implements d_2 {
    public static final Map<String, InstanceRegistry> instances = new HashMap();
    public static final Object lock = new Object();

    /**
     * Uses the application context when it is non-null, and that context's package name as the
     * key.
     */
    public static InstanceRegistry getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        return getInstanceForPackage(context, context.getPackageName());
    }

    /**
     * Lookup and insert share one lock, so concurrent first calls for a package get the same
     * instance. The context matters only when the entry is created.
     */
    public static InstanceRegistry getInstanceForPackage(Context context, String packageName) {
        InstanceRegistry instanceRegistry;
        synchronized (lock) {
            Map<String, InstanceRegistry> map = instances;
            instanceRegistry = map.get(packageName);
            if (instanceRegistry == null) {
                instanceRegistry = new c_2(context, packageName);
                map.put(packageName, instanceRegistry);
            }
        }
        return instanceRegistry;
    }
}
