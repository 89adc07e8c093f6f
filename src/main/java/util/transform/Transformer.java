/*
 * String transformer whose create() factory returns an identity transformer that gives back each
 * input unchanged, null included.
 */
package util.transform;

public abstract class Transformer {
    public abstract String transform(String original);

    public static Transformer create() {
        return new IdentityTransformer();
    }

    private static class IdentityTransformer extends Transformer {
        @Override
        public String transform(String original) {
            return original;
        }
    }
}
