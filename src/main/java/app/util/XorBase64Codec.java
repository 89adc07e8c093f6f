package app.util;

/**
 * The app's hidden values are blank in this source, so nothing is decoded: the argument comes
 * back unchanged.
 */
public class XorBase64Codec {

    public static String decodeString(String encoded) {
        return encoded;
    }
}
