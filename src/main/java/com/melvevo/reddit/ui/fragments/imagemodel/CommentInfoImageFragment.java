/*
 * Shows an image model with a CommentInfoView as its info panel. The static factory stores the
 * model and accent color in the fragment's arguments Bundle, so Android can rebuild the fragment
 * with the same data.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import android.os.Bundle;

import infoview.InfoView;

import com.melvevo.reddit.models.generic.ImageModel;

public class CommentInfoImageFragment extends ImageModelFragment {

    /**
     * The Bundle keys "image_model" and "accent_color" are the only link to the stored data, so
     * they must stay identical across sibling fragments.
     */
    public static CommentInfoImageFragment newInstance(ImageModel data, int accentColor) {
        CommentInfoImageFragment fragment = new CommentInfoImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("image_model", data);
        bundle.putInt("accent_color", accentColor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public InfoView createInfoView() {
        return new CommentInfoView(getContext());
    }
}
