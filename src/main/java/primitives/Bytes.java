/*
 * Converts a signed byte to its unsigned value, e.g. (byte) -1 gives 255.
 */
package primitives;

public final class Bytes {
    public static int toUnsignedInt(byte value) {
        return value & 0xFF;
    }
}
