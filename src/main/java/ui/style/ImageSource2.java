/*
 * Extends the drawer library's ImageHolder with an optional IIcon source and two ways to show an
 * image. applyTo fills an ImageView by trying the URI, icon, bitmap, resource and IIcon in turn.
 * loadInto builds a Drawable through resolveDrawable and createDrawable, tinting it if asked,
 * falls back to the bitmap, and toggles the view's visibility.
 */
package ui.style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import androidx.appcompat.content.res.AppCompatResources;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
public class ImageSource2 extends ImageHolder {
    /**
     * IIcon rendered through IconicsDrawable when set; null means there is no icon font source.
     */
    private IIcon styleSource;

    public ImageSource2(String url) {
        super(url);
    }

    public ImageSource2(Drawable drawable) {
        super(drawable);
    }

    public ImageSource2(int res) {
        super(res);
    }

    /**
     * The view is shown only when something can be drawn. A null source, or one that yields
     * neither a drawable nor getBitmap(), hides it with GONE. A null imageView does nothing.
     */
    public static void loadInto(ImageSource2 imageSource2, ImageView imageView, int color, boolean tint, int emptyRes) {
        if (imageSource2 != null && imageView != null) {
            Drawable drawable = resolveDrawable(imageSource2, imageView.getContext(), color, tint, emptyRes);
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
                imageView.setVisibility(View.VISIBLE);
            } else if (imageSource2.getBitmap() != null) {
                imageView.setImageBitmap(imageSource2.getBitmap());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    public static Drawable resolveDrawable(ImageSource2 imageSource2, Context context, int color, boolean tint, int emptyRes) {
        if (imageSource2 == null) {
            return null;
        }
        return imageSource2.createDrawable(context, color, tint, emptyRes);
    }

    @Override
    public boolean applyTo(ImageView imageView, String imageType) {
        if (getUri() != null) {
            // When the shared DrawerImageLoader reports that it did not set the image, the view
            // loads the URI itself with setImageURI.
            boolean isLoaded = DrawerImageLoader.getInstance().setImage(imageView, getUri(), imageType);
            if (!isLoaded) {
                imageView.setImageURI(getUri());
            }
        } else if (getIcon() != null) {
            imageView.setImageDrawable(getIcon());
        } else if (getBitmap() != null) {
            imageView.setImageBitmap(getBitmap());
        } else if (getIconRes() != -1) {
            imageView.setImageResource(getIconRes());
        } else if (styleSource != null) {
            Drawable drawable = new IconicsDrawable(imageView.getContext(), styleSource).actionBar();
            imageView.setImageDrawable(drawable);
        } else {
            // With nothing to show, the view is cleared and false is returned, the only path that
            // returns false.
            imageView.setImageBitmap(null);
            return false;
        }

        return true;
    }

    /**
     * The precedence here differs from applyTo: styleSource, then getIconRes(), then getUri(). getIcon() is only the
     * starting value and is replaced whenever one of those is set.
     */
    public Drawable createDrawable(Context context, int color, boolean tint, int emptyRes) {
        Drawable drawable = getIcon();
        // Copied to a local that shadows the field; the tint check at the end reads this copy.
        IIcon styleSource = this.styleSource;
        if (styleSource != null) {
            // color(color) colors the icon itself, at 24 dp, with emptyRes used as the dp padding.
            drawable = new IconicsDrawable(context, styleSource).color(color).sizeDp(24).paddingDp(emptyRes);
        } else if (getIconRes() != -1) {
            drawable = AppCompatResources.getDrawable(context, getIconRes());
        } else if (getUri() != null) {
            // try-with-resources closes the stream; on IOException, drawable keeps the getIcon()
            // value it started with.
            try (InputStream inputStream = context.getContentResolver().openInputStream(getUri())) {
                drawable = Drawable.createFromStream(inputStream, getUri().toString());
            } catch (IOException ignored) {
            }
        }
        // Style-sourced drawables already receive the color through color(color), so the filter
        // applies only to the other kinds.
        if (drawable != null && tint && styleSource == null) {
            // mutate() gives this drawable its own state, so the color filter does not spread to
            // other drawables loaded from the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
}
