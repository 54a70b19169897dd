/*
 * Wraps an array as a fixed-size list backed by that array, so set writes through while add and
 * remove throw.
 */
package app.util4;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
