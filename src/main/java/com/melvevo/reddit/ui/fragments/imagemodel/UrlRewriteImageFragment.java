/*
 * Shows an image model whose URL is first rewritten by MediaLinkResolver according to the URL's
 * host. A ConnectionPolicy check then picks either the normal media URL or the large image URL
 * before the parent loader runs.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import app.util.ConnectionPolicy;

import media.link.MediaLinkResolver;

import android.os.Bundle;

import infoview.InfoView;

import com.melvevo.reddit.models.generic.ImageModel;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlRewriteImageFragment extends ImageModelFragment {

    public static UrlRewriteImageFragment newInstance(ImageModel data, int accentColor) {
        UrlRewriteImageFragment fragment = new UrlRewriteImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("image_model", data);
        bundle.putInt("accent_color", accentColor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public InfoView createInfoView() {
        return new ImageGenericInfoView(getContext());
    }

    @Override
    public void loadPhoto(String imgUrl) {
        // A null URL, or one that java.net.URL cannot parse, reaches the parent loader unchanged.
        String url = imgUrl;

        // Resolve the url through its host
        if (imgUrl != null) {
            URL u = null;
            try {
                // A malformed URL is swallowed here, leaving u null so the rewrite step is
                // skipped.
                u = new URL(imgUrl);
            } catch (MalformedURLException ignored) {}

            if (u != null) {
                String host = u.getHost();
                MediaLinkResolver mediaLinkResolver = new MediaLinkResolver(host, imgUrl);
                // The media URL is the default result. The large image URL overrides it only when
                // shouldUseFeature returns true.
                url = mediaLinkResolver.getMediaUrl();

                // choose the large image when the connection policy allows it
                if ((new ConnectionPolicy(getContext())).shouldUseFeature()) {
                    url = mediaLinkResolver.getLargeImageUrl();
                }
            }

        }
        // Load the image
        super.loadPhoto(url);
    }


}
