/*
 * Shows a single photo submission in a zoomable view and offers download and share actions.
 * onCreateView loads the submission into the photo view and hides the header and button bar while
 * the image is zoomed, unless MainActivity's spinner-lock flag is set. A tap toggles that flag and
 * posts a RefreshEvent, which calls updateBars while the fragment is resumed. The reply,
 * share-menu and storage-permission paths all get the file through getShareUrl. That method
 * returns the thumbnail URL when the remote config switch is on and a thumbnail exists; otherwise
 * it returns a media URL built from the submission's domain and permalink.
 */
package com.melvevo.reddit.ui.fragments.type;

import media.link.MediaLinkResolver;

import org.greenrobot.eventbus.Subscribe;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;

import app.config.RemoteConfig;
import app.util.AppUtils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.CustomPhotoView;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnViewTapListener;

import org.greenrobot.eventbus.EventBus;
import events.RefreshEvent;

public class PhotoFragment extends BaseFragment implements OnViewTapListener {

    CustomPhotoView photoView;

    /**
     * In this fragment the reply action downloads and shares the file at getShareUrl instead of
     * replying.
     */
    @Override
    public void onReply() {
        AppUtils.downloadAndShareFile(context, getShareUrl());
    }

    /**
     * Passes the same URL that onReply uses to the inherited downloadOrShare.
     */
    @Override
    protected void onStoragePermitted() {
        downloadOrShare(getShareUrl());
    }

    /**
     * Sharing opens a popup menu anchored on the share button rather than sharing directly.
     */
    @Override
    protected void shareSubmission() {
        showShareMenu();
    }

    private void showShareMenu() {
        // Without a share button there is no anchor for the popup, so no menu is shown.
        if (shareButton == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getContext(), shareButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                // action_reply goes to download-and-share, action_share to the inherited
                // shareLink, and action_copy_link shares the title and permalink as text; any
                // other id does nothing, but the click is still reported as handled.
                switch (item.getItemId()) {
                    case R.id.action_reply:
                        onReply();
                        break;
                    case R.id.action_share:
                        shareLink(submission);
                        break;
                    case R.id.action_copy_link:
                        AppUtils.shareText(context, submission.getTitle2(), submission.getPermalink());
                        break;
                }
                return true;
            }
        });
        popup.inflate(R.menu.share_submission_popup);
        // The menu's reply entry is relabelled as a file download to match what onReply does here;
        // findItem returns null when the menu lacks that id, hence the check.
        MenuItem downloadItem = popup.getMenu().findItem(R.id.action_reply);
        if (downloadItem != null) downloadItem.setTitle(R.string.download_file);
        popup.show();
    }

    /**
     * Factory
     */
    public static PhotoFragment newInstance(SubmissionModel sm) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("submission", sm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.compact = false;
        View rootView = createView(inflater, container, R.layout.fragment_photo_full);

        if (header != null) header.getBackground().setAlpha(190);
        if (buttonsContainer != null) buttonsContainer.getBackground().setAlpha(190);

        photoView = (CustomPhotoView) rootView.findViewById(R.id.photoview);
        photoView.setOnViewTapListener(this);

        photoView.loadSubmission(getContext(), submission);

        photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // The callback ends before reading the scale if any of the three views is null.
                if (photoView == null || header == null || buttonsContainer == null)
                    return;
                // While the spinner-lock flag is set, the bars keep their current visibility.
                // Otherwise a scale of exactly 1 shows both bars, and any zoom, for example 2.0,
                // hides them.
                if (MainActivity.isSpinnerChangeLocked()) return;
                header.setVisibility(photoView.getScale() != 1 ? View.GONE : View.VISIBLE);
                buttonsContainer.setVisibility(photoView.getScale() != 1 ? View.GONE : View.VISIBLE);
            }
        });
        // The download button is shown for photos, and isDownloadAllowed below accepts every URL.
        if (downloadButton != null) downloadButton.setVisibility(View.VISIBLE);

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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        MainActivity.setSpinnerChangeLocked(!MainActivity.isSpinnerChangeLocked());
        EventBus.getDefault().post(new RefreshEvent());
    }

    private boolean hasImageUrl() {
        // With RemoteConfig.isBpImgur off, this always returns false, so getShareUrl falls through
        // to buildPermalink. With it on, it needs a non-null submission that has a non-empty
        // thumbnail URL.
        if (RemoteConfig.isBpImgur()) {
            return submission != null && (!TextUtils.isEmpty(submission.getThumbnailUrl()));
        } else {
            return false;
        }
    }

    @Override
    protected boolean isDownloadAllowed(String fileUrl) {
        return true;
    }

    public String getShareUrl() {
        if (hasImageUrl()) {
            return submission.getThumbnailUrl();
        }
        // Build the original url
        return buildPermalink();
    }

    public String buildPermalink() {
        // A new resolver is made on each call from the domain and permalink2, and its getMediaUrl
        // result is returned unchanged.
        MediaLinkResolver linkResolver = new MediaLinkResolver(submission.getDomain(), submission.getPermalink2());
        return linkResolver.getMediaUrl();
    }
}
