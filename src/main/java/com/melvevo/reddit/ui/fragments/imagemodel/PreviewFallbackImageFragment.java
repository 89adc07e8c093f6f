/*
 * Shows an image model, using the preview image for the first load and the full link for the HD
 * load. Each load ignores the URL passed in and picks one from the model instead. When neither URL
 * exists, the HD load stops the spinner and shows a toast.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import infoview.InfoView;

import com.melvevo.reddit.models.generic.ImageModel;

public class PreviewFallbackImageFragment extends ImageModelFragment {

    public static PreviewFallbackImageFragment newInstance(ImageModel data, int accentColor) {
        PreviewFallbackImageFragment fragment = new PreviewFallbackImageFragment();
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
    public void loadPhoto(String originalUrl) {
        // Uses preview first and falls back to link. With preview empty and link set, the link is
        // loaded. The originalUrl argument is never used.
        String thumbnailUrl = !TextUtils.isEmpty(model.getPreview()) ? model.getPreview() : model.getLink();
        super.loadPhoto(thumbnailUrl);
    }

    @Override
    public void loadHdPhoto(String originalUrl) {
        // Uses the reverse order from loadPhoto: link first, then preview.
        String url = !TextUtils.isEmpty(model.getLink()) ? model.getLink() : model.getPreview();

        // When both URLs are empty, nothing is handed to the parent loader. The loading indicator
        // is hidden and an error toast appears instead.
        if (TextUtils.isEmpty(url)) {
            hideLoading();
            Toast.makeText(getContext(), "There was an error loading image", Toast.LENGTH_SHORT).show();
        } else {
            super.loadHdPhoto(url);
        }
    }
}
