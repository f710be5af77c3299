/*
 * Checks ArrayFormatter's printers for byte, int, short and long arrays. Elements are joined by
 * comma and space inside brackets, an empty array prints as "[]", and a null array prints as the
 * word "null", the same text Arrays.toString gives.
 */
package format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayFormatterTest {
    @Test
    public void arraysAreJoinedInBracketsAndNullIsNull() {
        assertEquals("[1, 2, 3]", ArrayFormatter.byteArrayToString(new byte[]{1, 2, 3}));
        assertEquals("[-1, 70000]", ArrayFormatter.intArrayToString(new int[]{-1, 70000}));
        assertEquals("[]", ArrayFormatter.shortArrayToString(new short[0]));
        assertEquals("[9000000000]", ArrayFormatter.longArrayToString(new long[]{9000000000L}));
        assertEquals("null", ArrayFormatter.byteArrayToString(null));
        assertEquals("null", ArrayFormatter.intArrayToString(null));
        assertEquals("null", ArrayFormatter.shortArrayToString(null));
        assertEquals("null", ArrayFormatter.longArrayToString(null));
    }
}
