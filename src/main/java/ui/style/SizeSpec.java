package ui.style;

/**
 * Built through ofDimension. The stored value is resolved against a Context each time a style is
 * applied.
 */
public class SizeSpec extends D5.b_2 {

    public static SizeSpec ofDimension(int dimension) {
        SizeSpec sizeSpec = new SizeSpec();
        sizeSpec.b(dimension);
        return sizeSpec;
    }
}
