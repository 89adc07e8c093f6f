/*
 * Static helpers that narrow a long to char, join two bytes into a char and search char arrays.
 */
package primitives;

import com.google.common.base.Preconditions;

public final class Chars {
    /**
     * The cast keeps the low 16 bits and the comparison widens the result back. So 65536 becomes
     * 0, does not match, and throws IllegalArgumentException.
     */
    public static char checkedCast(long value) {
        char result = (char)value;
        Preconditions.checkArgument(result == value, "Out of range: %s", value);
        return result;
    }

    /**
     * Masking low stops sign extension, e.g. high 0x12 and low (byte) 0x80 give 0x1280.
     */
    public static char makeChar(byte high, byte low) {
        return (char)(high << 8 | low & 0xFF);
    }

    public static boolean contains(char[] array, char target) {
        int length = array.length;
        int index = 0;
        while (index < length) {
            if (array[index] == target) {
                return true;
            }
            ++index;
        }
        return false;
    }
}
