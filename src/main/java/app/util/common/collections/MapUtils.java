package app.util.common.collections;

import java.util.Map;

public final class MapUtils {

    private MapUtils() {
    }

    /**
     * The value under key, or defaultValue when the map is null or holds no such key.
     */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        return map != null && map.containsKey(key) ? map.get(key) : defaultValue;
    }
}
