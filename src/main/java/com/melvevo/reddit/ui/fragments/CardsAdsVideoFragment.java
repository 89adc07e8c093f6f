/*
 * Shows the video card list with native ads placed between submissions, using either the AppLovin
 * MAX placer or a MopubAdRecyclerAdapter fed through AdMob mediation. notifyDataChanged reads the
 * primary platform and builds a fresh PrimaryVideoAdapter. It wraps that adapter in the matching
 * ad adapter, marks ads as pending and starts SDK initialization, except for AdMob when
 * isAdmobFirstInitialization is set. The init callback and onLoadStarted both call loadPendingAds,
 * and the first call loads ads once. Rows have adapter positions that count ads and content
 * indices into submissions, and handlers convert between them before changing the list or
 * notifying.
 */
package com.melvevo.reddit.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings;
import com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.AnimatedLinearLayoutManager;
import com.melvevo.reddit.ui.customviews.ReportDialog;
import ads.mediation.AdKeys;
import ads.mediation.AdmobMediation;
import ads.mediation.MaxMediation;
import ads.mediation.MediationNetwork;
import ads.mediation.MediationSettings;
import app.account.AccountDataManager;
import app.config.RemoteConfig;
import app.settings.SettingsUtils;
import app.util.AppConstants;
import logging.Logger;
import nativeads.AdPlacerConfig;
import nativeads.MopubAdRecyclerAdapter;
import history.HistoryManager;

public class CardsAdsVideoFragment extends CardsVideoFragment {

    /**
     * Wrapper for the AdMob path; it is kept when the network switches to MAX, so both wrapper
     * fields can be non-null at once.
     */
    MopubAdRecyclerAdapter nativeAdAdapter;
    /**
     * Wrapper for the MAX path; while it is non-null, notifications go to it with adapter
     * positions that include ads.
     */
    MaxRecyclerAdapter maxAdAdapter;
    /**
     * Content index of the last visible submission, restored from instance state and used by
     * onItemRemoved when it is called with NO_POSITION.
     */
    int savedPosition = RecyclerView.NO_POSITION;

    /**
     * Assigned in notifyDataChanged right before a setup method runs, and adsPending only turns
     * true inside those setup methods, so loadPendingAds never switches on a null value.
     */
    MediationNetwork adNetwork;

    /**
     * True between adapter setup and the first loadPendingAds call; it is also reset when the view
     * is destroyed.
     */
    private boolean adsPending = false;

    /**
     * Target of the mediation init callbacks; it forwards to loadPendingAds, which does nothing
     * once ads have started.
     */
    static void onAdsInitialized(CardsAdsVideoFragment fragment) {
        fragment.loadPendingAds();
    }

    /**
     * Starts AdMob mediation and, on success, loads any ads that are still pending.
     */
    private void initAdmobMediation() {
        AdmobMediation.getInstance().initialize(getContext(), new AdmobMediation.AdmobInitCallback() {
            @Override
            public void onInitializeSuccess() {
                Logger.info("AdmobMediation: Initialize success");
                onAdsInitialized(CardsAdsVideoFragment.this);
            }
        });
    }

    /**
     * Requests ads for the unit from getAdmobUnitId only when AppConstants.enabled is set and the
     * AdMob wrapper exists.
     */
    private void loadAdmobAds() {
        if (AppConstants.enabled) {
            if (nativeAdAdapter != null) {
                nativeAdAdapter.loadAds(getAdmobUnitId());
            }
        }
    }
    
    /**
     * The init callbacks and onLoadStarted both land here; the first call after a setup loads ads
     * for adNetwork, and any later call only logs.
     */
    private void loadPendingAds() {
        if (adsPending) {
            Logger.debug("MPB MoPub: Load native ads because pending");

        } else {
            Logger.debug("MPB MoPub: Already started, do nothing");
        }

        if (adsPending) {

            switch (adNetwork) {
                case MAX:
                    loadMaxAds();
                    break;

                default:
                    loadAdmobAds();
                    break;
            }

            // Cleared even when nothing was requested because ads are disabled or the wrapper is
            // null, so no retry happens until the next setup.
            adsPending = false;
        }
    }

    /**
     * MAX counterpart of loadAdmobAds; the ad unit is the one in the placer settings given when
     * the wrapper was built.
     */
    private void loadMaxAds() {
        if (AppConstants.enabled) {
            if (maxAdAdapter != null) {
                maxAdAdapter.loadAds();
            }
        }
    }

    /**
     * Rebuilds the AdMob path: caches the item and card layouts, destroys the old wrapper, then
     * wraps a new stable-id inner adapter with placement from remote config.
     */
    private void setupAdmobAdapter() {
        // Cache layout
        layoutResId = getItemLayoutId();
        layoutResId2 = getLayoutRes();

        if (nativeAdAdapter != null) nativeAdAdapter.destroy();

        adapter = new PrimaryVideoAdapter();
        adapter.setHasStableIds(true);

        // The first ad goes at the remote-config fixed position, and later ads repeat at the
        // configured interval.
        AdPlacerConfig.AdPlacerConfigBuilder adPlacer = new AdPlacerConfig.AdPlacerConfigBuilder()
                .addFixedPosition(RemoteConfig.getNativeAdFixedPosition())
                .setRepeatingInterval(RemoteConfig.getNativeAdRepeatingPositions());
        nativeAdAdapter = new MopubAdRecyclerAdapter(requireActivity(), adapter, adPlacer, getAdLayoutRes());
        nativeAdAdapter.setContentChangeStrategy(
                MopubAdRecyclerAdapter.ContentChangeStrategy.KEEP_ADS_FIXED);

        // When the view is not created yet, the wrapper is only kept in the field.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(nativeAdAdapter);
        }

        // Set before initialization starts, so an immediate success callback still finds ads
        // pending.
        adsPending = true;

        // With this setting on, initialization is not started here, and ads load only once
        // onLoadStarted calls loadPendingAds.
        if (SettingsUtils.getInstance().isAdmobFirstInitialization()) return;

        initAdmobMediation();

    }

    /**
     * MAX version of setupAdmobAdapter: the same layout caching and adapter replacement, but the
     * inner adapter gets no stable ids and MAX initialization is always started.
     */
    private void setupMaxAdapter() {
        // Cache layout
        layoutResId = getItemLayoutId();
        layoutResId2 = getLayoutRes();

        if (maxAdAdapter != null) maxAdAdapter.destroy();

        adapter = new PrimaryVideoAdapter();

        // Binds each field of a MAX native ad to a view id in the layout from getMaxAdLayoutRes.
        MaxNativeAdViewBinder viewBinder = new MaxNativeAdViewBinder.Builder(getMaxAdLayoutRes())
                .setTitleTextViewId(R.id.native_ad_title)
                .setBodyTextViewId(R.id.native_ad_body)
                .setAdvertiserTextViewId(R.id.native_ad_sponsored_label)
                .setIconImageViewId(R.id.native_ad_icon)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.native_ad_call_to_action)
                .build();

        // Placement uses the same remote-config fixed position and repeating interval as the AdMob
        // path.
        final MaxAdPlacerSettings maxAdPlacerSettings = new MaxAdPlacerSettings("YOUR_MAX_AD_UNIT_ID");
        maxAdPlacerSettings.addFixedPosition(RemoteConfig.getNativeAdFixedPosition());
        maxAdPlacerSettings.setRepeatingInterval(RemoteConfig.getNativeAdRepeatingPositions());
        maxAdAdapter = new MaxRecyclerAdapter(maxAdPlacerSettings, adapter, requireActivity());
        maxAdAdapter.getAdPlacer().setNativeAdViewBinder(viewBinder);
        // Ad views match their parent in both width and height.
        maxAdAdapter.getAdPlacer().setAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(maxAdAdapter);
        }

        adsPending = true;

        MaxMediation.getInstance().initialize(getContext(), new MaxMediation.MaxInitCallback() {
            @Override
            public void onInitializeSuccess() {
                onAdsInitialized(CardsAdsVideoFragment.this);
            }
        });
    }

    /**
     * Without an activity only the base refresh runs, since both setup paths call requireActivity,
     * which throws when there is none; otherwise each data change rebuilds the adapter and its ad
     * wrapper for the current primary platform.
     */
    @Override
    public void notifyDataChanged() {
        if (getActivity() == null) {
            super.notifyDataChanged();
            return;
        }

        adNetwork = MediationSettings.getPrimaryPlatform();

        switch (adNetwork) {
            case MAX:
                setupMaxAdapter();
                break;
            default:
                setupAdmobAdapter();
                break;
        }
    }

    /**
     * After the base work, pending ads are loaded here, which covers a setup where initialization
     * was skipped or has already finished.
     */
    @Override
    public void onLoadStarted() {
        super.onLoadStarted();

        Logger.debug("MPB MoPub: Start ads invoked from activity");
        loadPendingAds();
    }

    /**
     * Clears placed ads from each wrapper that exists once loading finishes.
     */
    @Override
    public void onLoadFinished() {
        super.onLoadFinished();

        if (nativeAdAdapter != null) nativeAdAdapter.clearAds();
        if (maxAdAdapter != null) maxAdAdapter.getAdPlacer().clearAds();

    }

    /**
     * Ad row layout on the AdMob path; it follows the rounded-corner setting used for the content
     * cards.
     */
    protected int getAdLayoutRes() {
        if (SettingsUtils.getInstance().isCardsRoundedCorners()) {
            return R.layout.mp_native_cards_rounded;
        } else {
            return R.layout.mp_native_cards_row;
        }
    }

    protected String getAdmobUnitId() {
        // Debug mediation uses a fixed unit id. Otherwise the id comes from AdKeys.configKeyThree.
        return MediationSettings.isDebug() ? "ca-app-pub-3940256099942544/2247696110" : AdKeys.configKeyThree;
    }

    protected int getMaxAdLayoutRes() {
        if (SettingsUtils.getInstance().isCardsRoundedCorners()) {
            return R.layout.max_native_cards_rounded;
        } else {
            return R.layout.max_native_cards_row;
        }
    }

    /**
     * Inner adapter for both paths; stable ids are switched on only in setupAdmobAdapter.
     */
    protected class PrimaryVideoAdapter extends VideoAdapter {
        @Override
        public long getItemId(int position) {
            // Ids are parsed as base-36, so ids made of letters and digits both give a number.
            return Long.parseLong(submissions.get(position).getId(), 36);
        }
    }

    /**
     * Turns the base class's last visible adapter position into a content index. An ad row first
     * moves one row down, so an ad at position 6 passes on 7. Each non-null wrapper converts the
     * value in turn, so it is converted twice when both wrappers exist.
     */
    @Override
    public int getLastVisiblePosition() {
        int p = super.getLastVisiblePosition();

        if (nativeAdAdapter != null) {
            if (nativeAdAdapter.isAd(p)) {
                p++;
            }
            p = nativeAdAdapter.getOriginalPosition(p);
        }

        if (maxAdAdapter != null) {
            if (maxAdAdapter.getAdPlacer().isAdPosition(p)) {
                p++;
            }
            p = maxAdAdapter.getAdPlacer().getOriginalPosition(p);
        }
        return p;
    }

    /**
     * Adapter position to content index; the AdMob wrapper is preferred when both exist, and with
     * neither the position is returned unchanged.
     */
    public int toOriginalPosition(int position) {
        if (nativeAdAdapter != null) return nativeAdAdapter.getOriginalPosition(position);
        else if (maxAdAdapter != null) return maxAdAdapter.getOriginalPosition(position);
        else return position;
    }

    /**
     * Under MAX the wrapper is notified with an adapter position; otherwise the inner adapter is
     * notified with a content index.
     */
    public void notifyItemInsertedAt(int position) {
        if (maxAdAdapter != null) maxAdAdapter.notifyItemInserted(position);
        else adapter.notifyItemInserted(position);
    }

    public void notifyItemRemovedAt(int position) {
        if (maxAdAdapter != null) maxAdAdapter.notifyItemRemoved(position);
        else adapter.notifyItemRemoved(position);
    }

    /**
     * Removes each submission with a matching id and notifies each removal. Callbacks receive the
     * content index, and under MAX that index is converted to an adapter position after the list
     * has shrunk. Returns whether anything was removed.
     */
    @Override
    public boolean removeSubmission(SubmissionModel sub) {
        boolean removed = false;

        for (int i = 0; i < submissions.size(); i++) {
            SubmissionModel p = submissions.get(i);
            if (p.getId().equals(sub.getId())) {

                submissions.remove(i);
                notifyItemRemovedAt(maxAdAdapter != null ? maxAdAdapter.getAdjustedPosition(i) : i);

                if (callbacks != null) {
                    callbacks.onSubmissionChanged(i, sub);
                }

                removed = true;
            }
        }

        return removed;
    }

    /**
     * Creates only the layout manager; the adapter and its ad wrapper come from notifyDataChanged.
     */
    @Override
    public void initAdapter() {
        layoutManager = new AnimatedLinearLayoutManager(mRecyclerView.getContext());
    }

    /**
     * Unhides the post through the callbacks using its content index, then redraws the row in
     * place.
     */
    @Override
    public void onSubmissionLongClick(int position, SubmissionModel submission) {
        int originalPosition = toOriginalPosition(position);

        callbacks.setSubmissionHidden(originalPosition, submission, false);

        // Unhide
        submission.setHidden(false);
        updateSubmission(submission, false);
    }

    /**
     * Drops the post whose menu was opened, first storing it in history when read posts are hidden
     * permanently.
     */
    @Override
    public void onSubmissionMenuOpen(int position) {
        int p = toOriginalPosition(position);

        if (SettingsUtils.getInstance().isHideReadPermanently()) {
            HistoryManager.add(getContext(), this.submissions.get(p));
        }

        // The list is changed at the original index. With MAX the notification uses the adapter
        // position, which includes ads; otherwise it uses the original index.
        submissions.remove(p);
        notifyItemRemovedAt(maxAdAdapter != null ? position : p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to -1 when the key is missing, the same value as
            // RecyclerView.NO_POSITION.
            savedPosition = savedInstanceState.getInt("saved_position", -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (nativeAdAdapter != null) nativeAdAdapter.destroy();
        if (maxAdAdapter != null) maxAdAdapter.destroy();
        // With the flag reset, an init callback that arrives after the view is gone loads nothing
        // until notifyDataChanged sets up ads again.
        adsPending = false;
    }

    /**
     * Saves a content index, so the value does not depend on where ads sit in the list.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Remember current position
        savedPosition = getLastVisiblePosition();

        outState.putInt("saved_position", savedPosition);

        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the clicked post: with show-hidden-posts on it stays in the list marked as hidden,
     * otherwise it is removed and a Snackbar offers undo.
     */
    @Override
    public void onSubmissionLinkClick(final int position, final SubmissionModel submission) {
        final int originalPosition = toOriginalPosition(position);

        // Hide
        callbacks.setSubmissionHidden(originalPosition, submission, true);

        if (SettingsUtils.getInstance().isShowHiddenPosts()) {
            submission.setHidden(true);
            updateSubmission(submission, false);
            return;
        }

        submissions.remove(originalPosition);
        notifyItemRemovedAt(maxAdAdapter != null ? position : originalPosition);

        if (mRecyclerView != null) {
            Snackbar.make(mRecyclerView, R.string.link_marked_as_read, Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Undo reuses the indices captured at click time: the original index
                            // for the list and, with MAX, the adapter position for the notification.
                            callbacks.setSubmissionHidden(originalPosition, submission, false);
                            submissions.add(originalPosition, submission);
                            notifyItemInsertedAt(maxAdAdapter != null ? position : originalPosition);
                        }
                    }).show();
        }
    }

    /**
     * Opens a report dialog; on submit the post is removed at the content index captured before
     * the dialog opened, and the notification uses the position the dialog passes back.
     */
    @Override
    public void onSubmissionCopyLink(final int position, final SubmissionModel submission) {
        final int originalPosition = toOriginalPosition(position);

        ReportDialog reportDialog = new ReportDialog(getActivity(), position, submission, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int p, ContributionModel c, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                AccountDataManager.peekInstance().saveContribution(c, message);
                CardsAdsVideoFragment.this.submissions.remove(originalPosition);
                notifyItemRemovedAt(p);
            }
        });
        reportDialog.setupDialog();
    }

    /**
     * Turns the content index into an adapter position through each wrapper that exists before the
     * base class handles the removal.
     */
    @Override
    public void onItemRemoved(int position) {
        // fall back to the saved position when none is given
        if (position == RecyclerView.NO_POSITION && savedPosition != RecyclerView.NO_POSITION) {
            position = savedPosition;
        }

        if (nativeAdAdapter != null) {
            position = nativeAdAdapter.getAdjustedPosition(position);
        }

        if (maxAdAdapter != null) {
            position = maxAdAdapter.getAdjustedPosition(position);
        }
        
        super.onItemRemoved(position);

    }
}
