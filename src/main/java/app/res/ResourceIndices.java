/*
 * Four index constants, 0 to 3, name the positions of the four values in resourceIds, so
 * resourceIds[firstIndex] is its first entry.
 */
package app.res;

public final class ResourceIndices {

    public static final int firstIndex = 0;

    public static final int secondIndex = 1;

    public static final int thirdIndex = 2;

    public static final int fourthIndex = 3;

    public static final int[] resourceIds = {
            2130968756,
            2130969098,
            2130969239,
            2130970155
    };
}
