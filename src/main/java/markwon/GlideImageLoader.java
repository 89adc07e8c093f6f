package markwon;

import app.account.ImageUrlBuilder;

import C1.h_2;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.load.engine.GlideException;

public class GlideImageLoader implements v8.a_2.b_2 {

    private final l_2 requestManager;

    GlideImageLoader(l_2 requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public k_2<Drawable> a(t8.a_2 drawable) {
        k_2<Drawable> requestBuilder = requestManager
                .j()
                .y0(
                        new h_2<Drawable>() {
                            @Override
                            public boolean a(Drawable resource, Object model, D1.k_2<Drawable> target,
                                             l1.a_2 dataSource,
                                             boolean isFirstResource) {
                                // An animated drawable does not play until it is started.
                                if (resource instanceof Animatable) {
                                    ((Animatable) resource).start();
                                }
                                // Returning false lets Glide still deliver the resource to the
                                // target.
                                return false;
                            }

                            @Override
                            public boolean j(GlideException e, Object model, D1.k_2<Drawable> target,
                                              boolean isFirstResource) {
                                if (e != null) e.printStackTrace();
                                // Returning false leaves the failure to the target's own error
                                // handling.
                                return false;
                            }
                        }
                );
        String url = drawable.b();
        // GIF URLs load unchanged, so the animation is kept.
        if (url.endsWith(".gif")) {
            return requestBuilder.R0(url);
        } else if (url.contains("/pictrs/image/")) {
            return  requestBuilder
                    .R0(ImageUrlBuilder.resize(url, 1080));
        } else {
            // Every other URL loads as is and goes through b0 with 1440.
            return (k_2<Drawable>) requestBuilder
                    .R0(url)
                    .b0(1440);
        }
    }

    @Override
    public void b(D1.k_2<?> view) {
        requestManager.l(view);
    }
}
