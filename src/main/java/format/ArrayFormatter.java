package format;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * All four formatters follow one rule. A null array, or a null join result, gives the text "null".
 * Otherwise the elements are joined with ", " inside "[" and "]".
 */
abstract class ArrayFormatter extends BaseFormatter {
    /**
     * Formats a byte array for debug messages.
     *
     * @param data Array of bytes to be formated
     * @return String representation of the given array
     */
    public static String byteArrayToString(byte[] data) {

        String joinToString;
        if (data != null) {
            // For bytes {1, 2, 3} the join arguments give "[1, 2, 3]".
            joinToString = CollectionsKt.joinToString(ArraysKt.asList(data), ", ", "[", "]", -1, "...", null);
            if (joinToString != null) {
                return joinToString;
            }
        }
        // Reached both for a null array and for a null join result, so callers never receive null.
        return "null";
    }

    /**
     * Formats an int array for debug messages.
     *
     * @param data Array of ints to be formated
     * @return String representation of the given array
     */
    public static String intArrayToString(int[] data) {

        String joinToString;
        if (data != null) {
            // Same joining as byteArrayToString, over the int values.
            joinToString = CollectionsKt.joinToString(ArraysKt.asList(data), ", ", "[", "]", -1, "...", null);
            if (joinToString != null) {
                return joinToString;
            }
        }
        return "null";
    }

    /**
     * Formats a short array for debug messages.
     *
     * @param data Array of shorts to be formated
     * @return String representation of the given array
     */
    public static String shortArrayToString(short[] data) {

        String joinToString;
        if (data != null) {
            // Same joining as byteArrayToString, over the short values.
            joinToString = CollectionsKt.joinToString(ArraysKt.asList(data), ", ", "[", "]", -1, "...", null);
            if (joinToString != null) {
                return joinToString;
            }
        }
        return "null";
    }

    /**
     * Formats a long array for debug messages.
     *
     * @param data Array of longs to be formated
     * @return String representation of the given array
     */
    public static String longArrayToString(long[] data) {

        String joinToString;
        if (data != null) {
            // Same joining as byteArrayToString, over the long values.
            joinToString = CollectionsKt.joinToString(ArraysKt.asList(data), ", ", "[", "]", -1, "...", null);
            if (joinToString != null) {
                return joinToString;
            }
        }
        return "null";
    }



}
