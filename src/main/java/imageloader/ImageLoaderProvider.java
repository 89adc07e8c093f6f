package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;

/**
 * Hands the app's image loading to the drawer library's DrawerImageLoader, which loads the
 * account header and drawer item images.
 */
public class ImageLoaderProvider {

    /**
     * The kinds of drawer image; the name is the tag passed to the placeholder.
     */
    public enum ImageTypeTag {
        PROFILE,
        PROFILE_DRAWER_ITEM,
        ACCOUNT_HEADER
    }

    public static void init(final ImageLoaderHooks hooks) {
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                hooks.loadImage(imageView, uri, placeholder);
            }

            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
                hooks.loadImage(imageView, uri, placeholder);
            }

            @Override
            public void cancel(ImageView imageView) {
                hooks.cancelImage(imageView);
            }

            @Override
            public Drawable placeholder(Context context) {
                return hooks.defaultPlaceholder(context);
            }

            @Override
            public Drawable placeholder(Context context, String tag) {
                return hooks.tagPlaceholder(context, tag);
            }
        });
    }

    public static DrawerImageLoader.IDrawerImageLoader getImageLoader() {
        return DrawerImageLoader.getInstance().getImageLoader();
    }
}
