/*
 * Holds seven public string constants, each computed once when the class loads by passing a
 * literal through XorBase64Codec.decodeString; isEnabled always returns true whatever those values
 * are.
 */
package ads.mediation;

import app.util.XorBase64Codec;

public class AdKeys {
    public static final String configKeyOne = XorBase64Codec.decodeString("");
    public static final String configKeyTwo = XorBase64Codec.decodeString("");
    public static final String configKeyThree = XorBase64Codec.decodeString("");

    public static final String configKeyFour = XorBase64Codec.decodeString("");
    public static final String configKeyFive = XorBase64Codec.decodeString("");

    public static final String configKeySix = XorBase64Codec.decodeString("");
    public static final String configKeySeven = XorBase64Codec.decodeString("");

    public static boolean isEnabled() {
        return true;
    }
}
