/*
 * DimenHolder with a factory that stores the given number as density-independent pixels.
 */
package ui.style;

import com.mikepenz.materialdrawer.holder.DimenHolder;

public class SizeSpec extends DimenHolder {

    public static SizeSpec ofDimension(int dimension) {
        SizeSpec sizeSpec = new SizeSpec();
        sizeSpec.setDp(dimension);
        return sizeSpec;
    }
}
