/*
 * Shows the video card list with native ads placed between submissions, using either the AppLovin
 * MAX placer or a MopubAdRecyclerAdapter fed through AdMob mediation. notifyDataChanged reads the
 * primary platform and builds a fresh AltVideoAdapter. It wraps that adapter in the matching ad
 * adapter, marks ads as pending and starts SDK initialization, except for AdMob when
 * isAdmobFirstInitialization is set. The init callback and onLoadStarted both call loadPendingAds,
 * and only the first call after a setup loads ads. Because the wrapper inserts ad rows, a row has
 * an adapter position that counts ads and a content index into submissions, and handlers convert
 * between the two before touching the list.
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

public class CardsAdsAltVideoFragment extends CardsNoAdsVideoFragment {

    /**
     * Wrapper that inserts ad rows on the AdMob path; it is not set to null when the network
     * switches to MAX, so later checks can see both wrappers at once.
     */
    MopubAdRecyclerAdapter nativeAdAdapter;
    /**
     * Content index of the last visible submission, restored from instance state; onItemRemoved
     * uses it when it is called with NO_POSITION.
     */
    int savedPosition = RecyclerView.NO_POSITION;

    /**
     * Wrapper for the MAX path; while it is non-null, insert and remove notifications go to it
     * with adapter positions instead of to the inner adapter.
     */
    MaxRecyclerAdapter maxAdAdapter;

    /**
     * Set in notifyDataChanged just before a setup method runs, and adsPending only becomes true
     * inside those setup methods, so loadPendingAds never switches on it while it is still null.
     */
    MediationNetwork adNetwork;

    /**
     * True from adapter setup until the first loadPendingAds call, so ads load once even though
     * the init callback and onLoadStarted both try.
     */
    private boolean adsPending = false;

    /**
     * Called from the mediation init callbacks; it only forwards to loadPendingAds, which ignores
     * the call once ads have started.
     */
    static void onAdsInitialized(CardsAdsAltVideoFragment fragment) {
        fragment.loadPendingAds();
    }

    /**
     * Starts AdMob mediation; on success it logs and loads any ads that are still pending.
     */
    private void initAdmobMediation() {
        AdmobMediation.getInstance().initialize(getContext(), new AdmobMediation.AdmobInitCallback() {
            @Override
            public void onInitializeSuccess() {
                Logger.info("AdmobMediation: Initialize success");
                onAdsInitialized(CardsAdsAltVideoFragment.this);
            }
        });
    }

    /**
     * Requests ads for the unit from getAdmobUnitId only when AppConstants.enabled is set and the
     * AdMob wrapper exists; otherwise nothing is requested.
     */
    private void loadAdmobAds() {
        if (AppConstants.enabled) {
            if (nativeAdAdapter != null) {
                nativeAdAdapter.loadAds(getAdmobUnitId());
            }
        }
    }

    /**
     * The first call after a setup loads ads for the network in adNetwork and clears the flag; any
     * later call only logs.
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

            // Cleared even when loading was skipped because ads are disabled or the wrapper is
            // null, so no retry happens until the next setup sets the flag again.
            adsPending = false;
        }
    }

    /**
     * MAX counterpart of loadAdmobAds; the ad unit comes from the placer settings given when the
     * wrapper was built.
     */
    private void loadMaxAds() {
        if (AppConstants.enabled) {
            if (maxAdAdapter != null) {
                maxAdAdapter.loadAds();
            }
        }
    }

    /**
     * Rebuilds the AdMob path: caches the item and card layouts, destroys the previous wrapper,
     * and creates a new inner adapter with stable ids that is wrapped with placement from remote
     * config.
     */
    private void setupAdmobAdapter() {
        // Cache layout
        layoutResId = getItemLayoutId();
        layoutResId2 = getLayoutRes();

        if (nativeAdAdapter != null) nativeAdAdapter.destroy();

        adapter = new AltVideoAdapter();
        adapter.setHasStableIds(true);

        // Ads go at the remote-config fixed position and then repeat at the configured interval.
        AdPlacerConfig.AdPlacerConfigBuilder adPlacer = new AdPlacerConfig.AdPlacerConfigBuilder()
                .addFixedPosition(RemoteConfig.getNativeAdFixedPosition())
                .setRepeatingInterval(RemoteConfig.getNativeAdRepeatingPositions());
        nativeAdAdapter = new MopubAdRecyclerAdapter(requireActivity(), adapter, adPlacer, getAdLayoutRes());
        nativeAdAdapter.setContentChangeStrategy(
                MopubAdRecyclerAdapter.ContentChangeStrategy.KEEP_ADS_FIXED);

        // If the view does not exist yet, the new wrapper is only stored in the field.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(nativeAdAdapter);
        }

        // Set before initialization starts, so a success callback that arrives straight away still
        // finds ads pending.
        adsPending = true;

        // With this setting on, initialization is not started here, and ads load only when
        // onLoadStarted calls loadPendingAds.
        if (SettingsUtils.getInstance().isAdmobFirstInitialization()) return;

        initAdmobMediation();

    }

    /**
     * MAX version of setupAdmobAdapter, with the same layout caching and adapter replacement; here
     * the inner adapter is not given stable ids, and MAX initialization is always started.
     */
    private void setupMaxAdapter() {
        // Cache layout
        layoutResId = getItemLayoutId();
        layoutResId2 = getLayoutRes();

        if (maxAdAdapter != null) maxAdAdapter.destroy();

        adapter = new AltVideoAdapter();

        // Binds the title, body, advertiser, icon, media, options and call-to-action fields of a
        // MAX native ad to view ids in the layout from getMaxAdLayoutRes.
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
        // Ad views take the full width and height of their parent.
        maxAdAdapter.getAdPlacer().setAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(maxAdAdapter);
        }

        adsPending = true;

        MaxMediation.getInstance().initialize(getContext(), new MaxMediation.MaxInitCallback() {
            @Override
            public void onInitializeSuccess() {
                onAdsInitialized(CardsAdsAltVideoFragment.this);
            }
        });
    }

    /**
     * Without an activity only the base refresh runs, because both setup paths call
     * requireActivity, which throws when there is none; otherwise every data change rebuilds the
     * adapter and its ad wrapper for the current primary platform.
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
     * Base work runs first, then pending ads load, which covers a setup where initialization was
     * skipped or has already finished.
     */
    @Override
    public void onLoadStarted() {
        super.onLoadStarted();

        Logger.debug("MPB MoPub: Start ads invoked from activity");
        loadPendingAds();
    }

    /**
     * Removes placed ads from each wrapper that exists once loading has finished.
     */
    @Override
    public void onLoadFinished() {
        super.onLoadFinished();

        if (nativeAdAdapter != null) nativeAdAdapter.clearAds();
        if (maxAdAdapter != null) maxAdAdapter.getAdPlacer().clearAds();
    }

    /**
     * Layout for ad rows on the AdMob path, following the same rounded-corner setting as the
     * content cards.
     */
    protected int getAdLayoutRes() {
        if (SettingsUtils.getInstance().isCardsRoundedCorners()) {
            return R.layout.mp_native_cards_rounded;
        } else {
            return R.layout.mp_native_cards_row;
        }
    }

    protected String getAdmobUnitId() {
        // Debug mediation uses a fixed unit id. Otherwise the id comes from
        // AdKeys.configKeyFour, not the one used by the main cards variant.
        return MediationSettings.isDebug() ? "ca-app-pub-3940256099942544/2247696110" : AdKeys.configKeyFour;
    }

    protected int getMaxAdLayoutRes() {
        if (SettingsUtils.getInstance().isCardsRoundedCorners()) {
            return R.layout.max_native_cards_rounded;
        } else {
            return R.layout.max_native_cards_row;
        }
    }

    /**
     * Inner adapter for both paths; only setupAdmobAdapter turns on stable ids for it, and that is
     * what makes getItemId matter.
     */
    protected class AltVideoAdapter extends VideoAdapter {
        @Override
        public long getItemId(int position) {
            // The id is derived from the hash of the post id string, so ids with letters work too.
            return submissions.get(position).getId().hashCode();
        }
    }

    /**
     * Turns the base class's last visible adapter position into a content index. If that row is an
     * ad, it first steps one row down, so an ad at adapter position 6 passes on 7. Each non-null
     * wrapper is applied in turn, so the value is converted twice when both wrappers exist.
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
     * Converts an adapter position to a content index. The AdMob wrapper takes priority when both
     * wrappers exist, and without a wrapper the position is returned unchanged.
     */
    public int toOriginalPosition(int position) {
        if (nativeAdAdapter != null) return nativeAdAdapter.getOriginalPosition(position);
        else if (maxAdAdapter != null) return maxAdAdapter.getOriginalPosition(position);
        else return position;
    }

    /**
     * With MAX the wrapper is notified and expects an adapter position; otherwise the inner
     * adapter is notified with a content index, so callers pick the form that matches.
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
     * Removes every submission whose id matches and notifies each removal. The callbacks get the
     * content index, and under MAX the index is turned into an adapter position after the list has
     * already shrunk. Returns true if at least one submission was removed.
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
     * Only the layout manager is created here; the adapter and its ad wrapper are built in
     * notifyDataChanged.
     */
    @Override
    public void initAdapter() {
        layoutManager = new AnimatedLinearLayoutManager(mRecyclerView.getContext());
    }

    /**
     * Unhides the post: the callbacks get the content index, and the row is redrawn in place
     * without being removed.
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
     * Removes the post whose menu was opened, first adding it to history when read posts are
     * hidden permanently.
     */
    @Override
    public void onSubmissionMenuOpen(int position) {
        int p = toOriginalPosition(position);

        if (SettingsUtils.getInstance().isHideReadPermanently()) {
            HistoryManager.add(getContext(), this.submissions.get(p));
        }

        // The list uses the original index. The notification uses the adapter position under MAX
        // and the original index for the inner adapter.
        submissions.remove(p);
        notifyItemRemovedAt(maxAdAdapter != null ? position : p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to -1 when the key is missing, which equals RecyclerView.NO_POSITION.
            savedPosition = savedInstanceState.getInt("saved_position", -1);
        }
    }

    /**
     * Releases both ad wrappers after the base view teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (nativeAdAdapter != null) nativeAdAdapter.destroy();
        if (maxAdAdapter != null) maxAdAdapter.destroy();
    }

    /**
     * Stores a content index rather than an adapter position, so the saved value does not depend
     * on where ads are placed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Remember current position
        savedPosition = getLastVisiblePosition();

        outState.putInt("saved_position", savedPosition);

        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the clicked post. With show-hidden-posts on, the post stays in the list marked as
     * hidden; otherwise it is removed and a Snackbar offers undo.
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
                            // Undo clears the hidden state, puts the post back at the content
                            // index captured at click time, and notifies with the same position
                            // form as the removal.
                            callbacks.setSubmissionHidden(originalPosition, submission, false);
                            submissions.add(originalPosition, submission);
                            notifyItemInsertedAt(maxAdAdapter != null ? position : originalPosition);
                        }
                    }).show();
        }
    }

    /**
     * Opens a report dialog for the post. On submit the post is removed at the content index
     * captured before the dialog opened, while the notification uses the position that the dialog
     * passes back.
     */
    @Override
    public void onSubmissionCopyLink(final int position, final SubmissionModel submission) {
        final int originalPosition = toOriginalPosition(position);

        ReportDialog reportDialog = new ReportDialog(getActivity(), position, submission, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int p, ContributionModel c, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                AccountDataManager.peekInstance().saveContribution(c, message);
                CardsAdsAltVideoFragment.this.submissions.remove(originalPosition);
                notifyItemRemovedAt(p);
            }
        });
        reportDialog.setupDialog();
    }

    /**
     * Turns the content index into an adapter position through each wrapper that exists, then lets
     * the base class handle the removal.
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
