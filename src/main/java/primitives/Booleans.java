/*
 * Static helpers for searching boolean arrays and ordering booleans.
 */
package primitives;

public final class Booleans {
    /**
     * Linear scan that stops at the first match; an empty array returns false.
     */
    public static boolean contains(boolean[] array, boolean target) {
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

    /**
     * False sorts before true, e.g. compare(false, true) is -1.
     */
    public static int compare(boolean a, boolean b) {
        if (a == b) {
            return 0;
        }
        if (!a) return -1;
        return 1;
    }
}
