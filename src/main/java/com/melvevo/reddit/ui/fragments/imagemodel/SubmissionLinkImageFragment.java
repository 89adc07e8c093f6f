/*
 * Shows an image model with a generic info panel and replaces the video action. Instead of playing
 * a video, it opens the image's link as a submission through ActivityLauncher.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import android.os.Bundle;

import infoview.InfoView;

import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

public class SubmissionLinkImageFragment extends ImageModelFragment {

    public static SubmissionLinkImageFragment newInstance(ImageModel data, int accentColor) {
        SubmissionLinkImageFragment fragment = new SubmissionLinkImageFragment();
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
    protected void openVideoActivity() {
        // With no model, the call does nothing, so tapping before the model is set opens nothing.
        if (model != null) {
            // build a submission pointing at the image link
            SubmissionModel s = new SubmissionModel();
            // Post type 4 and the image link as permalink2 are the only fields set on the new
            // submission.
            s.setPostType(4);
            s.setPermalink2(model.getLink());

            // open the submission
            ActivityLauncher.openSubmissionDefault(getContext(), s);
        }
    }
}
