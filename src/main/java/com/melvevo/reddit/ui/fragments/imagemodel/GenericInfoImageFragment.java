/*
 * Shows an image model with the generic ImageGenericInfoView as its info panel. The static factory
 * puts the model and accent color into the arguments Bundle, the same way the sibling fragments
 * do.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import android.os.Bundle;

import infoview.InfoView;

import com.melvevo.reddit.models.generic.ImageModel;

public class GenericInfoImageFragment extends ImageModelFragment {

    public static GenericInfoImageFragment newInstance(ImageModel data, int accentColor) {
        GenericInfoImageFragment fragment = new GenericInfoImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("image_model", data);
        bundle.putInt("accent_color", accentColor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public InfoView createInfoView() {
        // The view is built from getContext(), so this must run only while the fragment is
        // attached.
        return new ImageGenericInfoView(getContext());
    }

}
