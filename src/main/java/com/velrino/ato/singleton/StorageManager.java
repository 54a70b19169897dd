/*
 * Provides typed load, save and remove operations over one ATOStorageManager backend, adding
 * KEY_PREFIX to every key before it reaches the backend. init$ato_release must be called first,
 * since each operation gets the backend through a getter that throws while it is unset. Each call
 * logs the key's hash code at info level instead of the key itself. save picks a setter by the
 * value's runtime type and supports only Boolean, Long and String.
 */
package com.velrino.ato.singleton;

import android.util.Log;

import com.velrino.ato.interfaces.ATOStorageManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StorageManager {

    /**
     * Holds the backend in a static field; setSm rejects null.
     */
    public static final class Instance {
        public static final Instance INSTANCE = new Instance();

        private Instance() {}

        public static ATOStorageManager sm;

        public final ATOStorageManager getSm() {
            ATOStorageManager sm = Instance.sm;
            if (sm == null) {
                // This call always throws; the throw null only closes the branch.
                Intrinsics.throwUninitializedPropertyAccessException("sm");
                throw null;
            }
            return sm;
        }

        public final void setSm(ATOStorageManager sm) {
            Intrinsics.checkNotNullParameter(sm, "<set-?>");
            Instance.sm = sm;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Example: "key_usermail" becomes "ATO_key_usermail".
         */
        public final String addPrefix$ato_release(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            return StorageManagerKt.KEY_PREFIX + key;
        }

        public final void init$ato_release(ATOStorageManager sm) {
            Intrinsics.checkNotNullParameter(sm, "sm");
            Instance.INSTANCE.setSm(sm);
        }

        /**
         * Returns whatever getString yields for the prefixed key, typed as Object.
         */
        public final Object load(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            Logger.Companion.log(Log.INFO,
                    getTag(),
                    "Load " + key.hashCode());
            return Instance.INSTANCE.getSm().getString(addPrefix$ato_release(key));
        }

        public final boolean loadBoolean(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            Logger.Companion.log(Log.INFO,
                    getTag(),
                    "LoadBoolean " + key.hashCode());
            return Instance.INSTANCE.getSm().getBoolean(addPrefix$ato_release(key));
        }

        public final long loadLong(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            Logger.Companion.log(Log.INFO,
                    getTag(),
                    "loadLong " + key.hashCode());
            return Instance.INSTANCE.getSm().getLong(addPrefix$ato_release(key));
        }

        public final void remove(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            Logger.Companion.log(Log.INFO,
                    getTag(),
                    "Remove key - " + key.hashCode());
            Instance.INSTANCE.getSm().remove(addPrefix$ato_release(key));
        }

        /**
         * Example: an Integer such as 5 matches none of the branches, so it is only logged as
         * unsupported and nothing is stored.
         */
        public final void save(String key, Object obj) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(obj, "obj");
            Logger.Companion.log(Log.INFO,
                    getTag(),
                    "Save " + key.hashCode());
            if(obj instanceof Boolean){
                Instance.INSTANCE.getSm().setBoolean(addPrefix$ato_release(key), (Boolean)obj);
            } else{
                if(obj instanceof Long){
                    // Cast through Number to unbox the Long value.
                    Instance.INSTANCE.getSm().setLong(addPrefix$ato_release(key), ((Number)obj).longValue());
                } else{
                    if(obj instanceof String){
                        Instance.INSTANCE.getSm().setString(addPrefix$ato_release(key), (String)obj);
                    } else{
                        Logger.Companion.log(Log.ERROR,
                                getTag(),
                                "key [" + key + "] with object [" + obj + "] is not supported");
                    }
                }
            }
        }

        private final String getTag() {
            // Computed once, from StorageManagerTag.
            return ((String)tag$delegate.getValue());
        }
    }

    /**
     * Static shortcuts that delegate to the companion.
     */
    public static void save(String key, Object obj) {
        companion.save(key, obj);
    }

    public static void remove(String key) {
        companion.remove(key);
    }

    public static final Companion companion;
    private static final Lazy tag$delegate;

    static {
        // Created during class initialization, before any static method of this class can run.
        companion = new StorageManager.Companion(null);
        tag$delegate = LazyKt.lazy(StorageManagerTag.INSTANCE);
    }
}
