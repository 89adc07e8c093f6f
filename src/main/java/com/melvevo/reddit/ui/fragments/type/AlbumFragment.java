/*
 * Shows an album submission as one preview image, with a button that opens the full gallery.
 * newInstance packs the submission and album id into the arguments, and onCreate reads the album
 * id back. onCreateView builds the view with the inherited createView, loads the thumbnail when
 * one exists, and wires up the tap and button handlers. A tap on the image flips MainActivity's
 * static spinner-lock flag and posts a RefreshEvent. While the fragment is registered on the
 * default EventBus, between onResume and onPause, that event reaches onEvent, which calls
 * updateBars.
 */
package com.melvevo.reddit.ui.fragments.type;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.CustomPhotoView;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import logging.Logger;

import com.github.chrisbanes.photoview.OnViewTapListener;

import org.greenrobot.eventbus.EventBus;
import events.RefreshEvent;

public class AlbumFragment extends BaseFragment implements OnViewTapListener {

    /**
     * Album id read from the "album_id" argument; it stays null when no arguments were set.
     */
    private String albumId;

    CustomPhotoView photoView;

    /**
     * Factory
     */
    public static AlbumFragment newInstance(SubmissionModel sm, String albumId) {
        // The "submission" key is the same one the other fragment factories in this package use.
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putParcelable("submission", sm);
        args.putString("album_id", albumId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            albumId = this.getArguments().getString("album_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.compact = false;
        View rootView = createView(inflater, container, R.layout.fragment_photo);

        // An alpha of 190 out of 255 makes the header and button bar backgrounds about 75% opaque,
        // so the image shows through.
        if (header != null) header.getBackground().setAlpha(190);
        if (buttonsContainer != null) buttonsContainer.getBackground().setAlpha(190);

        photoView = (CustomPhotoView) rootView.findViewById(2131362450);
        photoView.setOnViewTapListener(this);

        // With no thumbnail URL, nothing is loaded into the photo view; only a debug line is
        // logged.
        if (!TextUtils.isEmpty(submission.getThumbnailUrl())) {
            Logger.debug("AlbumFragment Using thumbnail %s", submission.getTitle2());
            photoView.loadUrl(context, submission.getThumbnailUrl());
        } else {
            Logger.debug("AlbumFragment Getting cover from Imgur %s", submission.getTitle2());
        }

        ImageButton button = (ImageButton) rootView.findViewById(R.id.show_full_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: post types 14 and 15 return early to their own
                // launchers, and only other types reach the isLocked2 choice between the gallery
                // and Imgur launchers.
                if (submission.getPostType() == 14) {
                    ActivityLauncher.openXkcdGalleryChecked(context, submission, false);
                    return;
                }
                if (submission.getPostType() == 15) {
                    ActivityLauncher.openMediaSubmissionChecked(context, submission, false);
                    return;
                }
                if (submission.isLocked2()) {
                    ActivityLauncher.openGallerySubmission(context, submission, false);
                } else {
                    ActivityLauncher.openImgurSubmissionChecked(context, submission, false);
                }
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
        // Unregistering here pairs with registering in onResume; EventBus throws if the same
        // subscriber is registered twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Each tap inverts the static flag, so two taps restore it; the posted RefreshEvent lets
        // this fragment's onEvent call updateBars.
        MainActivity.setSpinnerChangeLocked(!MainActivity.isSpinnerChangeLocked());
        EventBus.getDefault().post(new RefreshEvent());
    }
}
