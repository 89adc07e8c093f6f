package ui.style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An image source that can be built from a URL string, a Drawable or a resource id.
 */
public class ImageSource2 extends D5.c_2 {
    private r5.a_2 styleSource;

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
     * neither a drawable nor f(), hides it with GONE. A null imageView does nothing.
     */
    public static void loadInto(ImageSource2 imageSource2, ImageView imageView, int color, boolean tint, int emptyRes) {
        if (imageSource2 != null && imageView != null) {
            Drawable drawable = resolveDrawable(imageSource2, imageView.getContext(), color, tint, emptyRes);
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
                imageView.setVisibility(View.VISIBLE);
            } else if (imageSource2.f() != null) {
                imageView.setImageBitmap(imageSource2.f());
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
    public boolean c(ImageView imageView, String imageType) {
        if (i() != null) {
            boolean isLoaded = A5.b_2.c().e(imageView, i(), imageType);
            if (!isLoaded) {
                // If the loader reports failure, the URI is set on the view directly.
                imageView.setImageURI(i());
            }
        } else if (g() != null) {
            imageView.setImageDrawable(g());
        } else if (f() != null) {
            imageView.setImageBitmap(f());
        } else if (h() != -1) {
            imageView.setImageResource(h());
        } else if (styleSource != null) {
            Drawable drawable = new q5.a_2(imageView.getContext(), styleSource).a();
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageBitmap(null);
            return false;
        }

        return true;
    }

    /**
     * The precedence here differs from c: styleSource, then h(), then i(). g() is only the
     * starting value and is replaced whenever one of those is set.
     */
    public Drawable createDrawable(Context context, int color, boolean tint, int emptyRes) {
        Drawable drawable = g();
        r5.a_2 styleSource = this.styleSource;
        if (styleSource != null) {
            drawable = new q5.a_2(context, styleSource).h(color).C(24).v(emptyRes);
        } else if (h() != -1) {
            drawable = g.a_2.b(context, h());
        } else if (i() != null) {
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(i());
                drawable = Drawable.createFromStream(inputStream, i().toString());
            } catch (FileNotFoundException ignored) {
            }
        }
        // Style-sourced drawables already receive the color through h(color), so the filter
        // applies only to the other kinds.
        if (drawable != null && tint && styleSource == null) {
            // mutate keeps the color filter off other drawables that share the same constant
            // state.
            drawable = drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
}
