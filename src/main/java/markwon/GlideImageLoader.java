/*
 * Supplies the Glide requests for images found in rendered Markdown. load builds one drawable
 * request whose listener starts animated results and prints load errors, then picks how to load
 * from the image URL. cancel clears a target through the same RequestManager that load used.
 */
package markwon;

import app.account.ImageUrlBuilder;

import com.bumptech.glide.request.RequestListener;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.glide.GlideImagesPlugin;
public class GlideImageLoader implements GlideImagesPlugin.GlideStore {

    /**
     * Both load and cancel use this RequestManager, so cancel clears requests that this loader
     * started.
     */
    private final RequestManager requestManager;

    GlideImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public RequestBuilder<Drawable> load(AsyncDrawable drawable) {
        RequestBuilder<Drawable> requestBuilder = requestManager
                .asDrawable()
                .listener(
                        new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                             DataSource dataSource,
                                             boolean isFirstResource) {
                                // Starting an Animatable lets animated drawables play as soon as
                                // they are ready; returning false still lets Glide hand the
                                // resource to the target as usual.
                                if (resource instanceof Animatable) {
                                    ((Animatable) resource).start();
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                              boolean isFirstResource) {
                                if (e != null) e.printStackTrace();
                                // Returning false leaves the failure to Glide's normal handling.
                                return false;
                            }
                        }
                );
        String url = drawable.getDestination();
        // The ".gif" check comes first and is case-sensitive, so "/pictrs/image/a.gif" loads
        // unchanged with no resize, while "a.GIF" falls through to the later branches.
        if (url.endsWith(".gif")) {
            return requestBuilder.load(url);
        } else if (url.contains("/pictrs/image/")) {
            // Only these URLs are rewritten through ImageUrlBuilder.resize with 1080, and no
            // override is applied.
            return  requestBuilder
                    .load(ImageUrlBuilder.resize(url, 1080));
        } else {
            // Every other URL loads as is and goes through override with 1440.
            return requestBuilder
                    .load(url)
                    .override(1440);
        }
    }

    @Override
    public void cancel(Target<?> view) {
        // clear cancels any pending load for this target and frees what Glide holds for it.
        requestManager.clear(view);
    }
}
