/*
 * Holds one static, process-wide map from source names to resolvers that turn an options object
 * into a string value.
 */
package app.agconnect.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of value resolvers keyed by name.
 */
public final class OptionsRegistry {

    public static final Map<String, Resolver> registry = new HashMap<>();

    public interface Resolver {
        String resolve(AGConnectOptions instance);
    }

    public static Map<String, Resolver> getRegistry() {
        return registry;
    }

    /**
     * Registering a name that is already present replaces its earlier resolver.
     */
    public static void register(String source, Resolver resolver) {
        registry.put(source, resolver);
    }
}
