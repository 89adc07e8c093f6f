package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The app's image loading, handed to ImageLoaderProvider.init for the drawer items.
 */
public abstract class ImageLoaderHooks {

    public abstract void loadImage(ImageView imageView, Uri uri, Drawable placeholder);

    public abstract void cancelImage(ImageView imageView);

    public abstract Drawable defaultPlaceholder(Context context);

    /**
     * Placeholder for an image of the given type tag (an ImageLoaderProvider.ImageTypeTag name).
     */
    public abstract Drawable tagPlaceholder(Context context, String tag);
}
