/*
 * Holds three string constants decoded once at class load through XorBase64Codec; isEnabled always
 * returns true.
 */
package ads.mediation;

import app.util.XorBase64Codec;

public class ProviderKeys {
    public static final String providerKeyOne = XorBase64Codec.decodeString("");
    public static final String providerKeyTwo = XorBase64Codec.decodeString("");
    public static final String providerKeyThree = XorBase64Codec.decodeString("");

    public static boolean isEnabled() {
        return true;
    }
}
