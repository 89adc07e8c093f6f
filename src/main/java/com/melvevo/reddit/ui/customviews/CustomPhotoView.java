/*
 * Zoomable photo view that picks an image URL for a submission and loads it with Glide or Picasso,
 * chosen by a remote config flag. loadSubmission and loadUrl are the entry points, and both end in
 * loadUrlWithCallback. An optional Picasso Callback reports success or failure from either loader.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.account.ImageLoader;
import app.config.RemoteConfig;
import app.util.ConnectionPolicy;
import media.link.MediaLinkResolver;

public class CustomPhotoView extends PhotoView {

    public CustomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adapts Glide's request listener to the Picasso Callback so callers deal with one callback
     * type.
     */
    private void loadWithGlide(String mediaUrl, final Callback callback) {
        ImageLoader.getRequestManager(this).load(mediaUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess();
                }

                // Returning false lets Glide go on to set the drawable into this view; the
                // callback only observes the result.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onError(e);
                }

                return false;
            }
        }).into(this);
    }

    /**
     * fit() scales the request to the view's measured size, and centerInside keeps the whole image
     * visible within it.
     */
    private void loadWithPicasso(Context context, String imageUrl, final Callback callback) {
        RequestCreator requestCreator = Picasso.get().load(imageUrl).fit().centerInside();

        if (callback != null) {
            requestCreator.into(this, callback);
        } else {
            requestCreator.into(this);
        }

    }

    public void loadSubmission(Context context, SubmissionModel submission) {
        loadSubmissionWithCallback(context, submission, null);
    }

    public void loadSubmissionWithCallback(Context context, SubmissionModel submission, Callback callback) {
        MediaLinkResolver mediaLinkResolver = new MediaLinkResolver(submission.getDomain(), submission.getPermalink2());

        String mediaUrl = mediaLinkResolver.getMediaUrl();
        // When the imgur flag is on and a thumbnail exists, the thumbnail replaces the resolved
        // media URL. This only matters in the else branch below, the only place mediaUrl is read.
        if (RemoteConfig.isBpImgur() && !TextUtils.isEmpty(submission.getThumbnailUrl())) {
            mediaUrl = submission.getThumbnailUrl();
        }

        String imageUrl;
        // Check ConnectionPolicy
        ConnectionPolicy displayHeuristic = new ConnectionPolicy(context);
        // When ConnectionPolicy allows the feature, the resolver's large image is preferred, then
        // the submission's fallback URL, then its permalink. For example, no large image and an
        // empty fallback loads the permalink.
        if (displayHeuristic.shouldUseFeature()) {
            imageUrl = mediaLinkResolver.getLargeImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                if (!TextUtils.isEmpty(submission.getFallbackUrl())) {
                    imageUrl = submission.getFallbackUrl();
                } else {
                    imageUrl = submission.getPermalink2();
                }
            }
        } else {
            // Otherwise the submission's own large image is used when hasDisplayableText returns
            // true for the largest-preview setting, and mediaUrl is used when it returns false.
            if (submission.hasDisplayableText(RemoteConfig.isUseLargestPreview())) {
                imageUrl = submission.getLargeImageUrl();
            } else  {
                imageUrl = mediaUrl;
            }
        }

        loadUrlWithCallback(context, imageUrl, callback);
    }

    public void loadUrl(Context context, String imageUrl) {
        loadUrlWithCallback(context, imageUrl, null);
    }

    public void loadUrlWithCallback(Context context, String imageUrl, Callback callback) {
        if (RemoteConfig.isGlideImageLoader()) {
            loadWithGlide(imageUrl, callback);
        } else {
            loadWithPicasso(context, imageUrl, callback);
        }
    }
}
