package library.util;

/**
 * Look-ups in arrays, for ListUtils.
 */
public class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * The first element equal to value (by equals, or by identity when useEquals is false), or
     * null.
     */
    public static <V> V search(V[] array, V value, boolean useEquals) {
        if (array != null) {
            for (V item : array) {
                if (matches(item, value, useEquals)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * As search, from the last element back.
     */
    public static <V> V searchFromEnd(V[] array, V value, boolean useEquals) {
        if (array != null) {
            for (int i = array.length - 1; i >= 0; i--) {
                if (matches(array[i], value, useEquals)) {
                    return array[i];
                }
            }
        }
        return null;
    }

    private static boolean matches(Object item, Object value, boolean useEquals) {
        return useEquals ? ObjectUtils.isEqual(item, value) : item == value;
    }
}
