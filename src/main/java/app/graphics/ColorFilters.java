package app.graphics;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

/**
 * 图片颜色滤镜
 *
 * Helper methods for color filters creation.
 */

public final class ColorFilters {

    /**
     * Creates a color filter that blends a fixed color using the given blend mode
     *
     * @param color     color to blend
     * @param blendMode blend mode to apply
     * @return colorFilter instance
     */
    public static BlendModeColorFilter blendColorFilter(int color, BlendMode blendMode){
        // BlendModeColorFilter needs API 29 or later; every call builds a new filter, and none is
        // cached.
        return new BlendModeColorFilter(color, blendMode);
    }

}
