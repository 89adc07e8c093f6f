/*
 * Shows a submission's thumbnail scaled to fit, with a button that opens the submission through
 * the YouTube launcher. onCreateView builds the view with the inherited createView, loads the
 * thumbnail with Picasso when its URL is non-empty, and makes the image the click target. A click
 * toggles MainActivity's spinner-lock flag and posts a RefreshEvent. While resumed, this fragment
 * is registered on the default EventBus and answers that event with updateBars.
 */
package com.melvevo.reddit.ui.fragments.type;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import events.RefreshEvent;

/**
 * The fragment's own onClick serves only the image; the open button gets a separate anonymous
 * listener.
 */
public class ThumbnailFragment extends BaseFragment implements View.OnClickListener {

    ImageView imageView;

    /**
     * Factory
     */
    public static ThumbnailFragment newInstance(SubmissionModel sm) {
        ThumbnailFragment fragment = new ThumbnailFragment();
        Bundle args = new Bundle();
        args.putParcelable("submission", sm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Each click inverts the static flag, so two clicks restore it, and the RefreshEvent makes
        // registered subscribers, this one included, call updateBars.
        MainActivity.setSpinnerChangeLocked(!MainActivity.isSpinnerChangeLocked());
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.compact = false;
        View rootView = createView(inflater, container, R.layout.fragment_thumbnail);

        // An alpha of 190 out of 255 leaves the bar backgrounds about 75% opaque over the image.
        if (header != null) header.getBackground().setAlpha(190);
        if (buttonsContainer != null) buttonsContainer.getBackground().setAlpha(190);

        imageView = (ImageView) rootView.findViewById(2131362455);
        imageView.setOnClickListener(this);

        submission.getAwardInfo();
        // A null or empty URL skips loading and leaves the image view empty.
        if (submission.getThumbnailUrl() != null && !submission.getThumbnailUrl().isEmpty()) {
            // fit() waits until imageView is measured and resizes the image to its bounds;
            // centerInside scales the whole image to fit inside without cropping.
            Picasso.get()
                    .load(submission.getThumbnailUrl())
                    .fit()
                    .centerInside()
                    .into(imageView);
        }

        ImageButton button = (ImageButton) rootView.findViewById(2131363554);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This launcher receives getActivity() rather than the inherited context.
                ActivityLauncher.openYoutubeSubmission(getActivity(), submission);
            }
        });

        updateBars();

        return rootView;
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        updateBars();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume; EventBus throws on a second
        // registration of the same subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

}
