/*
 * Wraps the submission adapter in an ad-injecting adapter, chosen by the secondary mediation
 * platform: MAX gets a MaxRecyclerAdapter, and any other value gets a MopubAdRecyclerAdapter.
 * notifyDataChanged builds the wrapper and marks ads pending. The ads then load once, through
 * startPendingAds, when either the SDK init callback or onLoadStarted arrives first. Ad rows shift
 * list positions, so click and removal handlers map list positions to submissions indexes through
 * the active wrapper before touching submissions. savedPosition survives recreation through the
 * instance state and is used by onItemRemoved when it receives -1.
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

import app.account.AccountDataManager;
import app.config.RemoteConfig;
import app.util.AppConstants;
import history.HistoryManager;
import logging.Logger;
import ads.mediation.AdKeys;
import ads.mediation.AdmobMediation;
import ads.mediation.MaxMediation;
import ads.mediation.MediationNetwork;
import ads.mediation.MediationSettings;
import nativeads.AdPlacerConfig;
import nativeads.MopubAdRecyclerAdapter;
import app.settings.SettingsUtils;

/**
 * Submission list fragment that injects native ads into the list
 */

public abstract class SubmissionAdsFragment extends BaseSubmissionListFragment {

	/**
	 * Wrapper for every provider other than MAX. setupMaxAdapter sets it back to null, so the
	 * position helpers fall through to the MAX branch.
	 */
	MopubAdRecyclerAdapter mopubAdapter;
	MaxRecyclerAdapter maxAdapter;

	/**
	 * Set by notifyDataChanged before adsPending can become true, so the switch in startPendingAds
	 * never sees null.
	 */
	MediationNetwork adProvider;

	/**
	 * A submissions index, not a list position. It stays 0 without saved state, and becomes -1
	 * when the saved bundle lacks the key.
	 */
	int savedPosition;

	private boolean adsPending = false;

	/**
	 * Item ids come from the hash of each post id, so two posts with the same id share an item
	 * id.
	 */
	protected class StableIdAdapter extends SubmissionListAdapter {
		protected StableIdAdapter() {
			super();
		}

		@Override
		public long getItemId(int position) {
			return submissions.get(position).getId().hashCode();
		}
	}

	/**
	 * Once the SDK reports success, any ads still pending are loaded.
	 */
	private void initAdmobSdk() {
		AdmobMediation.getInstance().initialize(getContext(), new AdmobMediation.AdmobInitCallback() {
			@Override
			public void onInitializeSuccess() {
				Logger.info("AdmobMediation: Initialize success");
				startPendingAds();
			}
		});
	}

	private void loadMopubAds() {
		if (AppConstants.enabled) {
			if (mopubAdapter != null) {
				mopubAdapter.loadAds(getAdUnitId());
			}
		}
	}

	/**
	 * Runs at most once per adapter setup. Both the SDK init callback and onLoadStarted call it, and
	 * whichever comes first loads the ads. The flag is cleared even if ads are disabled or no
	 * adapter exists, so nothing loads again until the next setup.
	 */
	private void startPendingAds() {
		if (adsPending) {
			Logger.debug("MPB MoPub: Load native ads because pending");
		} else {
			Logger.debug("MPB MoPub: Already started, do nothing");
		}
		if (adsPending) {
			// Loads ads for whichever wrapper the last notifyDataChanged built.
			switch (adProvider) {
				case MAX:
					loadMaxAds();
					break;
				default:
					loadMopubAds();
					break;
			}
			this.adsPending = false;
		}
	}

	private void loadMaxAds() {
		if (AppConstants.enabled) {
			if (maxAdapter != null) {
				maxAdapter.loadAds();
			}
		}
	}

	private void setupMopubAdapter() {
		// The old wrapper is destroyed before a new one replaces it, so two wrappers never stay
		// configured on the same list.
		layoutResId = getItemLayoutId();

		// Clean before to avoid multiple configurations
		if (mopubAdapter != null) {
			mopubAdapter.destroy();
		}

		// Setup own adapter
		adapter = new StableIdAdapter();
		// The wrapper then sees the id-hash ids from StableIdAdapter.getItemId.
		adapter.setHasStableIds(true);

		// Setup adapter that injects ad items
		AdPlacerConfig.AdPlacerConfigBuilder configBuilder = new AdPlacerConfig.AdPlacerConfigBuilder()
				.addFixedPosition(RemoteConfig.getNativeAdFixedPosition())
				.setRepeatingInterval(RemoteConfig.getNativeAdRepeatingPositions());
		// Ad slots come from remote config: one fixed position, then a repeating interval.
		mopubAdapter = new MopubAdRecyclerAdapter(requireActivity(), adapter, configBuilder, getAdLayoutId());
		mopubAdapter.setContentChangeStrategy(MopubAdRecyclerAdapter.ContentChangeStrategy.KEEP_ADS_FIXED);

		// Bind the recycler view to the adapter
		if (mRecyclerView != null) {
			// Without a view the wrapper is only stored, and nothing is attached here.
			mRecyclerView.setAdapter(mopubAdapter);
		}

		// Ads are pending
		this.adsPending = true;

		// Init AdMob
		if (SettingsUtils.getInstance().isAdmobFirstInitialization()) {
			// On the first AdMob initialization the SDK is not started here, so ads load only when
			// onLoadStarted is called.
			return;
		}
		// Ads stay pending until the init callback or onLoadStarted clears them.
		initAdmobSdk();
	}

	private void setupMaxAdapter() {
		layoutResId = getItemLayoutId();

		// Clean before to avoid multiple configurations
		if (maxAdapter != null) {
			maxAdapter.destroy();
		}
		// mopubAdapter must be null for MAX, because getOriginalItemPosition and
		// getLastVisiblePosition test it first.
		if (mopubAdapter != null) {
			mopubAdapter.destroy();
			mopubAdapter = null;
		}

		// Setup own adapter
		adapter = new StableIdAdapter();

		// Map the views of the native ad layout to the native ad assets
		MaxNativeAdViewBinder viewBinder = new MaxNativeAdViewBinder.Builder(getAdNativeLayoutId())
				.setTitleTextViewId(R.id.native_ad_headline)
				.setBodyTextViewId(R.id.native_ad_body)
				.setAdvertiserTextViewId(R.id.native_ad_advertiser)
				.setIconImageViewId(R.id.native_ad_icon)
				.setMediaContentViewGroupId(R.id.native_ad_media)
				.setOptionsContentViewGroupId(R.id.native_ad_option_view)
				.setCallToActionButtonId(R.id.native_ad_cta)
				.build();

		// Create a MAX ad placer settings object with our ad unit identifier
		MaxAdPlacerSettings settings = new MaxAdPlacerSettings("YOUR_MAX_AD_UNIT_ID");
		settings.addFixedPosition(RemoteConfig.getNativeAdFixedPosition());
		settings.setRepeatingInterval(RemoteConfig.getNativeAdRepeatingPositions());

		// Create a MAX recycler ad adapter that wraps our own adapter
		maxAdapter = new MaxRecyclerAdapter(settings, adapter, requireActivity());

		// The binder maps the views of the native layout onto the ad's title, body, icon, media
		// and call-to-action assets.
		maxAdapter.getAdPlacer().setNativeAdViewBinder(viewBinder);

		// Ad views take the full width and height given to them
		maxAdapter.getAdPlacer().setAdSize(-1, -1);

		// Bind the recycler view to the adapter
		if (mRecyclerView != null) {
			mRecyclerView.setAdapter(maxAdapter);
		}

		// Ads are pending
		this.adsPending = true;

		// Init MAX
		MaxMediation.getInstance().initialize(getContext(), new MaxMediation.MaxInitCallback() {
			@Override
			public void onInitializeSuccess() {
				startPendingAds();
			}
		});
	}

	@Override
	public void notifyDataChanged() {
		// The setup methods call requireActivity, which throws on a detached fragment, so a
		// detached fragment falls back to the plain adapter.
		if (getActivity() == null) {
			super.notifyDataChanged();
			return;
		}

		// Get secondary mediation
		adProvider = MediationSettings.getSecondaryPlatform();

		// Create adapter
		switch (adProvider) {
			case MAX:
				setupMaxAdapter();
				break;
			default:
				setupMopubAdapter();
				break;
		}
	}

	@Override
	public void onLoadStarted() {
		super.onLoadStarted();
		Logger.debug("MPB MoPub: Start ads invoked from activity");
		// On the first AdMob initialization this is the only trigger for loading, because no SDK
		// init is started.
		startPendingAds();
	}

	@Override
	public void onLoadFinished() {
		// When a load ends, MoPub ads are paused and the ads placed by MAX are cleared.
		super.onLoadFinished();
		if (mopubAdapter != null) {
			mopubAdapter.pause();
		}
		if (maxAdapter != null) {
			maxAdapter.getAdPlacer().clearAds();
		}
	}

	/**
	 * Chooses one of four mini-card ad layouts from the handedness and rounded-corner settings;
	 * the MAX path uses getAdNativeLayoutId instead.
	 */
	protected int getAdLayoutId() {
		boolean rounded = SettingsUtils.getInstance().isMiniCardsRoundedCorners();
		if (SettingsUtils.getInstance().isLeftHanded()) {
			return rounded ? R.layout.listitem_submission_ad_mini_card_rounded_left : R.layout.listitem_submission_ad_mini_card_left;
		}
		return rounded ? R.layout.listitem_submission_ad_mini_card_rounded_right : R.layout.listitem_submission_ad_mini_card_right;
	}

	protected String getAdUnitId() {
		// Debug mediation uses a fixed unit id in place of the configured key.
		if (MediationSettings.isDebug()) {
			return "ca-app-pub-3940256099942544/2247696110";
		}
		return AdKeys.configKeySeven;
	}

	protected int getAdNativeLayoutId() {
		boolean rounded = SettingsUtils.getInstance().isMiniCardsRoundedCorners();
		if (SettingsUtils.getInstance().isLeftHanded()) {
			return rounded ? R.layout.applovin_native_ad_mini_card_rounded_left : R.layout.applovin_native_ad_mini_card_left;
		}
		return rounded ? R.layout.applovin_native_ad_mini_card_rounded_right : R.layout.applovin_native_ad_mini_card_right;
	}

	public int getOriginalItemPosition(int position) {
		// Maps a list position that counts ad rows to a submissions index, using MoPub first, then
		// MAX, and otherwise the position unchanged.
		if (mopubAdapter != null) {
			return mopubAdapter.getOriginalPosition(position);
		}
		if (maxAdapter != null) {
			return maxAdapter.getOriginalPosition(position);
		}
		return position;
	}

	public void notifyInserted(int position) {
		// Under MAX the wrapper is notified with a list position; otherwise the inner adapter gets
		// the position as passed.
		if (maxAdapter != null) {
			maxAdapter.notifyItemInserted(position);
		} else {
			adapter.notifyItemInserted(position);
		}
	}

	@Override
	public int getLastVisiblePosition() {
		int position = super.getLastVisiblePosition();
		// An ad row has no submission index, so the row after it is mapped instead. The result is
		// a submissions index, which onSaveInstanceState stores.
		if (mopubAdapter != null) {
			if (mopubAdapter.isAd(position)) {
				position++;
			}
			position = mopubAdapter.getOriginalPosition(position);
		}
		if (maxAdapter != null) {
			if (maxAdapter.getAdPlacer().isAdPosition(position)) {
				position++;
			}
			position = maxAdapter.getAdPlacer().getOriginalPosition(position);
		}
		return position;
	}

	public void notifyRemoved(int position) {
		if (maxAdapter != null) {
			maxAdapter.notifyItemRemoved(position);
		} else {
			adapter.notifyItemRemoved(position);
		}
	}

	@Override
	public boolean removeSubmission(SubmissionModel submission) {
		boolean result = false;
		// Every entry with the same id is removed. The i-- re-checks the same index after a shift,
		// so duplicates at 2 and 3 are both removed. Callbacks get the submissions index i, while
		// under MAX the notify call gets the adjusted list position.
		for (int i = 0; i < submissions.size(); i++) {
			if (submissions.get(i).getId().equals(submission.getId())) {
				submissions.remove(i);
				notifyRemoved(maxAdapter != null ? maxAdapter.getAdjustedPosition(i) : i);
				if (callbacks != null) {
					callbacks.onSubmissionChanged(i, submission);
				}
				result = true;
				i--;
			}
		}
		return result;
	}

	@Override
	public void initAdapter() {
		// Needs mRecyclerView to exist, since its context builds the manager.
		layoutManager = new AnimatedLinearLayoutManager(mRecyclerView.getContext());
	}

	@Override
	public void onSubmissionLongClick(int position, final SubmissionModel submission) {
		// Clears the hidden state on the host and on the model, then redraws the item in place.
		final int originalPosition = getOriginalItemPosition(position);
		callbacks.setSubmissionHidden(originalPosition, submission, false);
		submission.setHidden(false);
		updateSubmission(submission, false);
	}

	@Override
	public void onSubmissionMenuOpen(int position) {
		int originalPosition = getOriginalItemPosition(position);
		if (SettingsUtils.getInstance().isHideReadPermanently()) {
			// The post must be read before it is removed, and by its submissions index. The notify
			// call uses the list position with MAX and the submissions index otherwise.
			HistoryManager.add(getContext(), submissions.get(originalPosition));
		}
		// The submissions index is removed first, then the list is told which row went.
		submissions.remove(originalPosition);
		notifyRemoved(maxAdapter != null ? position : originalPosition);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated fragment restores the position.
		if (savedInstanceState != null) {
			savedPosition = savedInstanceState.getInt("saved_position", -1);
		}
	}

	@Override
	public void onDestroyView() {
		// Both wrappers are released with the view, so notifyDataChanged must run again before ads
		// can show.
		super.onDestroyView();
		if (mopubAdapter != null) {
			mopubAdapter.destroy();
		}
		if (maxAdapter != null) {
			maxAdapter.destroy();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		savedPosition = getLastVisiblePosition();
		outState.putInt("saved_position", savedPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSubmissionLinkClick(final int position, final SubmissionModel submission) {
		// Hides the post on the host. With hidden posts shown, the item is only redrawn as hidden.
		// Otherwise it is removed, and Undo reinserts it at the same submissions index and list
		// position.
		final int originalPosition = getOriginalItemPosition(position);
		callbacks.setSubmissionHidden(originalPosition, submission, true);
		if (SettingsUtils.getInstance().isShowHiddenPosts()) {
			submission.setHidden(true);
			updateSubmission(submission, false);
		} else {
			submissions.remove(originalPosition);
			notifyRemoved(position);
			if (mRecyclerView != null) {
				Snackbar
						.make(mRecyclerView, R.string.post_hidden, Snackbar.LENGTH_LONG)
						.setAction(R.string.undo, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Undo
								callbacks.setSubmissionHidden(originalPosition, submission, false);
								submissions.add(originalPosition, submission);
								notifyInserted(position);
							}
						})
						.show();
			}
		}
	}

	@Override
	public void onSubmissionCopyLink(final int position, final SubmissionModel submission) {
		final int originalPosition = getOriginalItemPosition(position);
		// Despite the name, opens a report dialog. On submission it shows the reason as a toast,
		// saves the contribution, and removes the post using the index captured before the dialog
		// opened.
		ReportDialog reportDialog = new ReportDialog(getActivity(), position, submission, new ReportDialog.ReportListener() {
			@Override
			public void onReportSubmitted(int position, ContributionModel contributionModel, String reason) {
				Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
				AccountDataManager.peekInstance().saveContribution(contributionModel, reason);

				// Remove the reported post
				SubmissionAdsFragment.this.submissions.remove(originalPosition);
				SubmissionAdsFragment.this.notifyRemoved(position);
			}
		});
		reportDialog.setupDialog();
	}

	@Override
	public void onItemRemoved(int position) {
		// -1 falls back to the saved index, which is then shifted past any ad rows so the base
		// class gets a list position.
		if (position == -1 && savedPosition != -1) {
			position = savedPosition;
		}
		if (mopubAdapter != null) {
			position = mopubAdapter.getAdjustedPosition(position);
		}
		if (maxAdapter != null) {
			position = maxAdapter.getAdjustedPosition(position);
		}
		super.onItemRemoved(position);
	}
}
