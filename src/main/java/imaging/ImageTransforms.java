/*
 * Builds Glide request options that apply one bitmap transformation; both public methods return
 * the same result, since withTransformation only forwards to transformWith.
 */
package imaging;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options that apply a bitmap transformation.
 */
public final class ImageTransforms {

    private ImageTransforms() {
    }

    /**
     * RequestOptions.bitmapTransform creates a new options object, so each call gives options that
     * hold just this transformation.
     */
    public static RequestOptions transformWith(Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }

    public static RequestOptions withTransformation(Transformation<Bitmap> transformation) {
        return transformWith(transformation);
    }
}
