/*
 * Hashes a float the same way Float's own hashCode does.
 */
package primitives;

public final class Floats
        extends FloatsBase {
    public static int hashCode(float value) {
        return Float.valueOf(value).hashCode();
    }
}
