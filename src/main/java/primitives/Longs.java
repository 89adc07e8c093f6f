/*
 * Static helpers for the maximum, ordering and hash of long values.
 */
package primitives;

import com.google.common.base.Preconditions;

public final class Longs {
    /**
     * An empty array fails the precondition with IllegalArgumentException. Otherwise it makes one
     * scan, e.g. max(3, 9, 2) is 9.
     */
    public static long max(long ... array) {
        boolean notEmpty = array.length > 0;
        Preconditions.checkArgument(notEmpty);
        long max = array[0];
        for (int index = 1; index < array.length; ++index) {
            long value = array[index];
            if (value <= max) continue;
            max = value;
        }
        return max;
    }

    public static int compare(long a, long b) {
        return a < b ? -1 : (a > b ? 1 : 0);
    }

    /**
     * Folds the high 32 bits into the low 32, e.g. 1L << 32 hashes to 1.
     */
    public static int hashCode(long value) {
        return (int)(value ^ value >>> 32);
    }
}
