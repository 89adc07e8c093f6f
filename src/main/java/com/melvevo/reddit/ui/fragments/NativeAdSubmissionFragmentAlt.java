/*
 * Interleaves native ads with the submission list by wrapping the row adapter in an ad-placing
 * adapter, with ad slots from RemoteConfig's fixed position and repeating interval. Each
 * notifyDataChanged with an activity reads the network from MediationSettings and rebuilds
 * maxAdapter for MAX or moPubAdapter for any other value, destroying the old wrappers so
 * afterwards only one field is non-null. adsPending limits ad loading to once per rebuild, started
 * by whichever comes first of a mediation init callback or onLoadStarted. Handlers translate list
 * positions, which count ad rows, into indexes in submissions before editing it.
 */
package com.melvevo.reddit.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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

/**
 * El listado de envíos
 */

public abstract class NativeAdSubmissionFragmentAlt extends BaseSubmissionListFragment {

    /**
     * Set by setupMoPubAds and wrapped around adapter; positions it reports include ad rows.
     */
    MopubAdRecyclerAdapter moPubAdapter;

    /**
     * Set by setupMaxAds and nulled by setupMoPubAds; handlers test it for null to decide which
     * numbering to notify with.
     */
    MaxRecyclerAdapter maxAdapter;

    /**
     * Read only inside loadAdsIfPending's pending branch, and each setup assigns it before raising
     * adsPending, so that switch never sees it unset.
     */
    MediationNetwork adNetwork;

    /**
     * Raised by setupMoPubAds or setupMaxAds and lowered by the first loadAdsIfPending that
     * follows, giving one load attempt per setup.
     */
    private boolean adsPending = false;

    /**
     * Starting at -1 means onItemRemoved substitutes no saved index for -1 until
     * onSaveInstanceState runs or a bundle is restored.
     */
    int savedPosition = -1;

    @Override
    public void notifyDataChanged() {
        // Both setups call requireActivity, which would throw here, so the parent's plain adapter
        // is used until an activity is attached.
        if (getActivity() == null) {
            super.notifyDataChanged();
            return;
        }

        adNetwork = MediationSettings.getSecondaryPlatform();

        switch (adNetwork) {
            case MAX:
                setupMaxAds();
                break;
            default:
                setupMoPubAds();
                break;
        }
    }

    private void initAdmobMediation() {
        AdmobMediation.getInstance().initialize(getContext(), new AdmobMediation.AdmobInitCallback() {
            @Override
            public void onInitializeSuccess() {
                Logger.debug("AdmobMediation: Initialize success");
                loadAdsIfPending();
            }
        });
    }

    private void loadMoPubAds() {
        // Skipped when AppConstants.enabled is false; the caller lowers adsPending anyway, so the
        // next chance to load comes after another setup.
        if (AppConstants.enabled) {
            if (moPubAdapter != null)
                moPubAdapter.loadAds(getMoPubAdUnitId());
        }
    }

    private void loadMaxAds() {
        if (AppConstants.enabled) {
            if (maxAdapter != null)
                maxAdapter.loadAds();
        }
    }

    private void setupMoPubAds() {

        layoutResId = getItemLayoutId();

        // Destruimos el anterior
        if (moPubAdapter != null) {
            // Both wrappers are torn down: the old moPubAdapter is replaced below, and maxAdapter
            // is nulled so checks against it fall through to the adapter path.
            moPubAdapter.destroy();
        }
        if (maxAdapter != null) {
            maxAdapter.destroy();
            maxAdapter = null;
        }

        adapter = new AltAdsStableIdAdapter();
        // Only this path turns on stable ids from AltAdsStableIdAdapter; setupMaxAds builds that
        // adapter without them.
        adapter.setHasStableIds(true);

        AdPlacerConfig.AdPlacerConfigBuilder config = new AdPlacerConfig.AdPlacerConfigBuilder()
                .addFixedPosition(RemoteConfig.getNativeAdFixedPosition())
                .setRepeatingInterval(RemoteConfig.getNativeAdRepeatingPositions());

        // From here the list shows this wrapper's numbering, which counts ad rows, while adapter
        // and submissions keep original indexes; the ad layout depends on the left-handed setting.
        moPubAdapter = new MopubAdRecyclerAdapter(requireActivity(), adapter, config, getNativeAdLayoutId());

        moPubAdapter.setContentChangeStrategy(MopubAdRecyclerAdapter.ContentChangeStrategy.KEEP_ADS_FIXED);

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(moPubAdapter);
        }

        adsPending = true;

        // If this setting is true no init callback is set up here, leaving onLoadStarted to start
        // the load.
        if (!SettingsUtils.getInstance().isAdmobFirstInitialization()) {
            initAdmobMediation();
        }

    }

    private void setupMaxAds() {

        layoutResId = getItemLayoutId();

        // Destruimos el anterior
        if (maxAdapter != null) {
            maxAdapter.destroy();
        }
        if (moPubAdapter != null) {
            moPubAdapter.destroy();
            moPubAdapter = null;
        }

        adapter = new AltAdsStableIdAdapter();

        // Create a native ad view binder that describes the native ad view.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(getMaxAdLayoutId())
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setAdvertiserTextViewId(R.id.ad_advertiser)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setOptionsContentViewGroupId(R.id.ad_choices_container)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build();

        MaxAdPlacerSettings maxAdPlacerSettings = new MaxAdPlacerSettings("YOUR_MAX_AD_UNIT_ID");

        // Always show the first ad at the same position
        maxAdPlacerSettings.addFixedPosition(RemoteConfig.getNativeAdFixedPosition());

        // Interval at which further ads repeat
        maxAdPlacerSettings.setRepeatingInterval(RemoteConfig.getNativeAdRepeatingPositions());

        // Custom view binder
        maxAdapter = new MaxRecyclerAdapter(maxAdPlacerSettings, adapter, requireActivity());
        maxAdapter.getAdPlacer().setNativeAdViewBinder(binder);
        maxAdapter.getAdPlacer().setAdSize(-1, -1);

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(maxAdapter);
        }

        adsPending = true;

        // Each successful MAX init calls loadAdsIfPending; whichever of it and onLoadStarted comes
        // first loads, and the other only logs.
        MaxMediation.getInstance().initialize(getContext(), new MaxMediation.MaxInitCallback() {
            @Override
            public void onInitializeSuccess() {
                loadAdsIfPending();
            }
        });

    }

    @Override
    public void onLoadStarted() {
        super.onLoadStarted();

        Logger.info("MPB MoPub: Start ads invoked from activity");

        loadAdsIfPending();
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();

        // Each finished load calls clearAds without raising adsPending, so new ads come only with
        // the next setup.
        if (moPubAdapter != null) {
            moPubAdapter.clearAds();
        }
        if (maxAdapter != null) {
            maxAdapter.getAdPlacer().clearAds();
        }
    }

    private void loadAdsIfPending() {
        if (adsPending) {
            Logger.info("MPB MoPub: Load native ads because pending");
        } else {
            Logger.info("MPB MoPub: Already started, do nothing");
        }

        if (adsPending) {
            switch (adNetwork) {
                case MAX:
                    loadMaxAds();
                    break;
                default:
                    loadMoPubAds();
                    break;
            }

            // Lowered whether or not the chosen load ran, so a disabled flag or a null wrapper
            // still uses up the pending load.
            adsPending = false;
        }
    }

    protected int getNativeAdLayoutId() {
        return SettingsUtils.getInstance().isLeftHanded() ? 2131558796 : 2131558795;
    }

    protected int getMaxAdLayoutId() {
        return SettingsUtils.getInstance().isLeftHanded() ? 2131558812 : 2131558811;
    }

    protected String getMoPubAdUnitId() {
        // Mediation debug mode uses a fixed literal unit id; otherwise AdKeys.configKeySix.
        if (MediationSettings.isDebug()) {
            return "ca-app-pub-3940256099942544/2247696110";
        }
        return AdKeys.configKeySix;
    }

    /**
     * Maps a list position that counts ad rows to an index in submissions through the wrapper that
     * is set; without one the value comes back unchanged.
     */
    public int toOriginalPosition(int adjustedPos) {
        if (moPubAdapter != null) {
            return moPubAdapter.getOriginalPosition(adjustedPos);
        }
        if (maxAdapter != null) {
            return maxAdapter.getOriginalPosition(adjustedPos);
        }
        return adjustedPos;
    }

    /**
     * maxAdapter is notified with the position it shows, which onSubmissionLinkClick passes;
     * otherwise adapter gets the original index.
     */
    public void notifyInserted(int originalPos) {
        if (maxAdapter != null) {
            maxAdapter.notifyItemInserted(originalPos);
        } else {
            adapter.notifyItemInserted(originalPos);
        }
    }

    @Override
    public int getLastVisiblePosition() {
        int lastVisible = super.getLastVisiblePosition();

        if (moPubAdapter != null) {
            // If an ad is visible, +1
            if (moPubAdapter.isAd(lastVisible)) {
                // An ad row maps to no submission, so the row just below it stands in.
                lastVisible += 1;
            }
            lastVisible = moPubAdapter.getOriginalPosition(lastVisible);
        }

        if (maxAdapter != null) {
            if (maxAdapter.getAdPlacer().isAdPosition(lastVisible)) {
                lastVisible += 1;
            }
            lastVisible = maxAdapter.getAdPlacer().getOriginalPosition(lastVisible);
        }

        return lastVisible;
    }

    public void notifyRemoved(int originalPos) {
        if (maxAdapter != null) {
            maxAdapter.notifyItemRemoved(originalPos);
        } else {
            adapter.notifyItemRemoved(originalPos);
        }
    }

    @Override
    public boolean removeSubmission(SubmissionModel submission) {

        boolean removed = false;
        // The scan removes all matches for the id; i-- cancels the loop's i++ because remove
        // shifts later items down. Trace with ids [a, b, b, c] removing b: i=1 removes, i stays 1,
        // the second b goes, and c at index 1 ends it.
        for (int i = 0; i < submissions.size(); i++) {
            SubmissionModel m = submissions.get(i);
            if (m.getId().equals(submission.getId())) {
                submissions.remove(i);
                // The index is turned into the wrapper's numbering for maxAdapter; callbacks below
                // still receive the pre-removal index i.
                notifyRemoved(maxAdapter != null ? maxAdapter.getAdjustedPosition(i) : i);
                if (callbacks != null) {
                    callbacks.onSubmissionChanged(i, submission);
                }
                removed = true;
                i--;
            }
        }
        return removed;
    }

    @Override
    public void initAdapter() {
        layoutManager = new AnimatedLinearLayoutManager(mRecyclerView.getContext());
    }

    @Override
    public void onSubmissionLongClick(int position, SubmissionModel submission) {
        // Converted because position counts ad rows, while callbacks work with original indexes.
        int originalPos = toOriginalPosition(position);
        callbacks.setSubmissionHidden(originalPos, submission, false);
        submission.setHidden(false);
        updateSubmission(submission, false);
    }

    @Override
    public void onSubmissionMenuOpen(int position) {
        int originalPos = toOriginalPosition(position);

        // save to history if hideReadPermanently
        if (SettingsUtils.getInstance().isHideReadPermanently()) {
            HistoryManager.add(getContext(), submissions.get(originalPos));
        }

        submissions.remove(originalPos);
        // maxAdapter is told the position on screen; without it adapter gets the original index.
        notifyRemoved(maxAdapter != null ? position : originalPos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Only set when a bundle exists. On a fresh start the field keeps its initial -1.
            savedPosition = savedInstanceState.getInt("saved_position", -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (moPubAdapter != null) {
            moPubAdapter.destroy();
        }
        if (maxAdapter != null) {
            maxAdapter.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Kept as an original index, which onItemRemoved later converts into the active wrapper's
        // numbering.
        savedPosition = getLastVisiblePosition();
        outState.putInt("saved_position", savedPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSubmissionLinkClick(final int position, final SubmissionModel submission) {
        final int originalPos = toOriginalPosition(position);

        // Hidden through callbacks first; isShowHiddenPosts then chooses between redrawing it as
        // hidden and removing it with an undo bar.
        this.callbacks.setSubmissionHidden(originalPos, submission, true);

        if (SettingsUtils.getInstance().isShowHiddenPosts()) {
            submission.setHidden(true);
            updateSubmission(submission, false);
        } else {
            submissions.remove(originalPos);
            notifyRemoved(maxAdapter != null ? position : originalPos);

            if (mRecyclerView != null) {
                Snackbar.make(mRecyclerView, 2131952636, Snackbar.LENGTH_LONG)
                        .setAction(2131953460, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Undo reverses both steps at the originalPos captured at click
                                // time, notifying by the same rule as the removal.
                                callbacks.setSubmissionHidden(originalPos, submission, false);
                                submissions.add(originalPos, submission);
                                notifyInserted(maxAdapter != null ? position : originalPos);
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onSubmissionCopyLink(final int position, final SubmissionModel submission) {
        final int originalPos = toOriginalPosition(position);

        // On submit the reason is toasted and saved with the contribution, then the submission
        // leaves the list.
        new ReportDialog(getActivity(), position, submission, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel contributionModel, String reason) {
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();

                AccountDataManager.peekInstance().saveContribution(contributionModel, reason);

                submissions.remove(originalPos);
                // position here is the listener's own parameter and shadows the outer one;
                // submissions is edited at the originalPos captured outside.
                notifyRemoved(position);
            }
        }).setupDialog();
    }

    @Override
    public void onItemRemoved(int position) {
        // For -1 the saved original index is used when one exists, then it is converted into the
        // active wrapper's numbering for the parent.
        if (position == -1 && savedPosition != -1 ) {
            position = savedPosition;
        }
        if (moPubAdapter != null) {
            position = moPubAdapter.getAdjustedPosition(position);
        }
        if (maxAdapter != null) {
            position = maxAdapter.getAdjustedPosition(position);
        }
        super.onItemRemoved(position);
    }

    /**
     * Inner row adapter for both wrapper paths; only setupMoPubAds enables its stable ids.
     */
    protected class AltAdsStableIdAdapter extends SubmissionListAdapter {

        @Override
        public long getItemId(int position) {
            // Ids are submission ids parsed as base-36 longs. An id that does not parse throws
            // NumberFormatException.
            return Long.parseLong(submissions.get(position).getId(), 36);
        }
    }
}
