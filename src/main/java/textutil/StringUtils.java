package textutil;

/**
 * Null-safe string checks. A null string counts as empty, and two nulls are equal.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** True when the text is null, empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean areEqual(String first, String second) {
        return isEqual(first, second);
    }
}
