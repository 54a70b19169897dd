package util.collections;

import util.collections.j_2;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BiConsumer;

/**
 * Map backed by an array of alternating keys and values.
 */
public abstract class ArrayBackedMap<K, V> {

    /**
     * Containing the keys and values stored in the map. The keys are on the even offsets and
     * the values on the odd indexed offsets (e.g [k0, v0, k1, v1, k2, v2]). Size is always
     * twice the number of elements in the map
     */
    public final Object[] keysAndValues;

    /** The hash for the map. */
    public int hash = 0;

    /**
     * This constructor assumes that the array passed has already been sorted
     *
     * @param sortedKeysAndValues The keys and values to be added to the map
     */
    public ArrayBackedMap(Object[] sortedKeysAndValues) {
        // The array is kept as passed, not copied. It should already be in the form sortAndDedupe
        // produces, because equals compares arrays element by element.
        this.keysAndValues = sortedKeysAndValues;
    }

    /**
     * Create a Array backed map with required key sort order.
     *
     * @param keysAndValues physical array of keys and values
     * @param comparator    key comparator
     */
    public ArrayBackedMap(Object[] keysAndValues, Comparator<?> comparator) {
        // The caller's array is reordered in place and may be replaced by a shorter copy.
        this(sortAndDedupe(keysAndValues, comparator));
    }

    /** Compares two keys maintaining the contract for null values */
    public static <K> int compareKeys(K left, K right, Comparator<K> comparator) {
            // Null keys order before any non-null key, so the comparator only ever receives two
            // non-null keys.
            if (left == null) {
                if (right == null) {
                    return 0;
                }
                return -1;
            } else if (right == null) {
                return 1;
            }

            return comparator.compare(left, right);
    }

    /**
     * Removes mappings with duplicate keys. In the case of mappings sharing the same key,
     * the last mapping is kept. In the case of mappings that have null keys or values, the
     * mapping is removed.
     */
    @SuppressWarnings("unchecked")
    public static <K> Object[] removeDuplicateKeys(Object[] entries, Comparator<K> keyComparator) {
        // Compaction writes into the input array itself. The write index never passes the read
        // index, so unread pairs are never overwritten.
        Object[] resultArray = entries;
        int actualEntryCount = 0;
        Object lastSeenKey = null;

        for (int i = 0; i < entries.length; i += 2) {
            Object k = entries[i];
            Object v = entries[i + 1];
            if (k != null) {
                // Duplicates are detected only against the previous kept key, so equal keys must
                // sit next to each other in sorted input. Stepping back two slots overwrites the
                // earlier pair, which is why the last mapping wins.
                if (lastSeenKey != null && keyComparator.compare(((K) k), ((K) lastSeenKey)) == 0) {
                    actualEntryCount -= 2;
                }
                // A null value drops this pair too, and the step back above has already removed an
                // earlier pair with the same key: [a,1,a,null,b,2] becomes [b,2].
                if (v != null) {
                    resultArray[actualEntryCount++] = k;
                    resultArray[actualEntryCount++] = v;
                    lastSeenKey = k;
                } else {
                    // This reset stops a following equal key from stepping back over an unrelated
                    // kept pair.
                    lastSeenKey = null;
                }
            }
        }
        // The same array is returned when nothing was removed; otherwise a trimmed copy is
        // returned.
        if (resultArray.length != actualEntryCount) {
            Object[] result = new Object[actualEntryCount];
            System.arraycopy(resultArray, 0, result, 0, actualEntryCount);
            resultArray = result;
        }
        return resultArray;
    }

    /**
     * Merge the left and right elements into the collector.
     *
     * @param list       the source list.
     * @param start      the starting index of the left elements.
     * @param mid        the inclusive starting index of the right elements.
     * @param end        the exclusive ending index of the right elements.
     * @param collector  temporary array to hold results.
     * @param comparator the comparator to sort elements.
     * @param <K>        type of the key
     */
    @SuppressWarnings({"ReferenceEquality", "unchecked"})
    public static <K> void mergeKeys(
            Object[] list, int start, int mid, int end, Object[] collector, Comparator<K> comparator) {
        int right = mid;
        int left = start;
        for (int i = start; i < end; i += 2) {
            // Since all bounds are even, left < mid - 1 means a left pair remains, and right >=
            // end - 1 means the right run is used up. Taking left on ties keeps the sort stable,
            // so equal keys keep input order and removeDuplicateKeys keeps the pair given last.
            if (left < mid - 1 && (right >= end - 1 ||
                    compareKeys(((K) list[left]), ((K) list[right]), comparator) <= 0)) {
                collector[i] = list[left];
                collector[i + 1] = list[left + 1];
                left += 2;
            } else {
                collector[i] = list[right];
                collector[i + 1] = list[right + 1];
                right += 2;
            }
        }
    }

    /** Merge sort pairs of elements */
    public static void sortPairs(Object[] keysAndValues, Comparator<?> comparator) {
        Object[] buffer =  new Object[keysAndValues.length];
        // mergeSort swaps source and collector at each level and never moves single pairs, so both
        // arrays must start with the same contents. The last merge lands in keysAndValues.
        System.arraycopy(keysAndValues, 0, buffer, 0, keysAndValues.length);
        mergeSort(buffer, 0, keysAndValues.length, keysAndValues, comparator);
    }

    /** Sorts given key/value pairs by key and removed duplicate key mappings */
    public static Object[] sortAndDedupe(Object[] unorderedList, Comparator<?> comparator) {
            j_2.a(
                    unorderedList.length % 2 == 0,
                    "You must provide an even number of key/value pair arguments.");
            // Empty input is returned as is, without sorting.
            if (unorderedList.length == 0) {
                return unorderedList;
            }
            Object[] result = unorderedList;
            sortPairs(result, comparator);
            result = removeDuplicateKeys(result, comparator);
            return result;
    }
/** Merge sort the key/value pair list using the provided comparator */
    @SuppressWarnings({"ReferenceEquality", "unchecked"})
    public static void mergeSort(Object[] source, int start, int end, Object[] collector, Comparator<?> comparator) {
        // If the sub-array is of length <= 2, it is by definition sorted.
        if ((end - start) <= 2) {
            return;
        }
        // Rounds the midpoint down to an even index so a key is never split from its value. For
        // example, start 0 and end 10 give mid 4, with halves of two and three pairs.
        int mid = ((start + end) / 2) / 2 * 2;
        // Each half is sorted into source, the callee's collector, so the merge below reads both
        // halves from source and writes into collector.
        mergeSort(collector, start, mid, source, comparator);
        mergeSort(collector, mid, end, source, comparator);
        mergeKeys(source, start, mid, end, collector, comparator);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Only the stored arrays are compared, so instances of different subclasses with the same
        // entries are equal. Equal mappings give equal arrays only when both are sorted and
        // deduplicated.
        if (obj instanceof ArrayBackedMap<?, ?>) {
            ArrayBackedMap<?, ?> that = (ArrayBackedMap<?, ?>) obj;
            return Arrays.equals(this.keysAndValues, that.keysAndValues);
        }

        return false;
    }

    /**
     * Call the given action for each entry in the map, passing the key and value as the
     * arguments to the callback function.
     *
     * @param action the action to be performed for each entry in the map.
     */
    public final void forEach(BiConsumer<? super K, ? super V> action) {
        // A null action is ignored rather than rejected.
        if (action == null) {
            return;
        }
        for (int i = 0; i < keysAndValues.length; i += 2) {
            @SuppressWarnings("unchecked") //unchecked cast
                    K key = (K) keysAndValues[i];
            @SuppressWarnings("unchecked") //unchecked cast
                    V value = (V) keysAndValues[i + 1];
            action.accept(key, value);
        }
    }

    /**
     * Returns the value for the given key if present, otherwise return null.
     *
     * @param key key lookup
     * @return the value mapped to the key or null if the key is not present in the map.
     */
    @SuppressWarnings({"ReferenceEquality", "unchecked"})
    public final V getValue(K key) {
        if (key == null) {
            return null;
        }
        // This is a linear scan using equals, not the sort comparator. Once duplicates are
        // removed, the first match is the only one.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (key.equals(keysAndValues[i])) {
                return (V) keysAndValues[i + 1];
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        // The cached hash holds only if the array is not changed after the first call. 0 means not
        // yet computed, so a map whose hash works out to 0 recomputes it on every call.
        if (hash == 0) {
            hash = Arrays.hashCode(keysAndValues) ^ 1000003;
        }
        return hash;
    }

    /**
     * Returns {@code true} if this map contains no key-value mappings.
     *
     * @return {@code true} if this map contains no key-value mappings.
     */
    public final boolean isEmpty() {
        return keysAndValues.length == 0;
    }

    /**
     * Returns the number of key-value mappings in this map.
     */
    public final int size() {
        return keysAndValues.length / 2;
    }

    /**
     * Returns a string representation of the mapping.
     *
     * @return a map in mapping form
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // Strings are quoted and other values use toString, as in {a="x", b=1}.
            String formattedValue = value instanceof String ? "\"" + (String) value + "\"" : value.toString();
            sb.append(keysAndValues[i])
                    .append("=")
                    .append(formattedValue)
                    .append(", ");
        }
        // The trim runs only when at least one entry was appended, so an empty map prints {}.
        if (sb.length() > 1) {
            sb.setLength(sb.length() - 2); // Remove trailing ", "
        }
        return sb.append("}").toString();
    }
}
