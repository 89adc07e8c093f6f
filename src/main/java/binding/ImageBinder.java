package binding;

import android.widget.ImageView;

import com.mikepenz.materialize.holder.ImageHolder;

/**
 * Puts a drawer item's image into its view, loading a url through the drawer image loader with the
 * given tag; with no image the view is made invisible.
 */
public final class ImageBinder {
    public static void bind(ImageHolder image, ImageView imageView, String tag) {
        ImageHolder.applyToOrSetInvisible(image, imageView, tag);
    }
}
