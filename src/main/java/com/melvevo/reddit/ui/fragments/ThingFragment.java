/*
 * Base fragment for a submission list whose host activity must implement Callbacks; onAttach
 * enforces this with a cast, and onDetach clears it. Static filters drop a submission, by
 * returning null, when its media type is disabled in settings, or when its community, author,
 * instance or title matches a filter list. filterNewSubmissions drops submissions whose ids are
 * already listed, applies those filters, and records whether every new submission was NSFW.
 * showWarningSnackbar reads that result, so it is only meaningful after a batch has been filtered.
 */
package com.melvevo.reddit.ui.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.ThingModel;

import java.util.ArrayList;

import app.settings.SettingsUtils;

/**
 * Base abstract fragment that can be attached to an activity and has callbacks
 */
public abstract class ThingFragment<T extends ThingModel> extends Fragment {


	/**
	 * Utility functions
	 */
	public static SubmissionModel filterSubmission(SubmissionModel submission, boolean loggedIn) {
		// Filter NSFW
		if (!SettingsUtils.isNsfwEnabled() && submission.isNsfw()) {
			return null;
		}

		// Each disabled media setting drops its own set of post type codes, and the first matching
		// check returns null.
		if (!SettingsUtils.isAlbumEnabled() && (submission.getPostType() == 3 || submission.getPostType() == 20)) {
			return null;
		}

		if (!SettingsUtils.isVideoEnabled() &&
				(submission.getPostType() == 2 || submission.getPostType() == 7 ||
						submission.getPostType() == 17 || submission.getPostType() == 8 ||
						submission.getPostType() == 16 || submission.getPostType() == 19
				)) {
			return null;
		}

		if (!SettingsUtils.isImageEnabled() && submission.getPostType() == 1) {
			return null;
		}

		if (!SettingsUtils.isGifEnabled() &&
				(submission.getPostType() == 4 || submission.getPostType() == 5 || submission.getPostType() == 6
						|| submission.getPostType() == 18 || submission.getPostType() == 10)) {
			return null;
		}

		if (!SettingsUtils.isSelfEnabled() && submission.isTextPost()) {
			return null;
		}

		// Only non-text posts of type 0 are affected by the link setting.
		if (!SettingsUtils.isLinkEnabled() && !submission.isTextPost() && submission.getPostType() == 0) {
			return null;
		}

		// Keyword filters run only after every media check has passed.
		submission = filterByKeywords(submission, loggedIn);

		return submission;
	}

	public static SubmissionModel filterByKeywords(SubmissionModel submission, boolean loggedIn) {
		// filter by subreddit
		if (loggedIn) {
			String subreddit = submission.getFullCommunityName();
			if (!TextUtils.isEmpty(subreddit)) {
				for (String filter : SettingsUtils.getInstance().getSubredditFilters()) {
					if (subreddit.equalsIgnoreCase(filter)) {
						return null;
					}
				}
			}
		}

		// filter by username
		String username = submission.getCreator().getName();
		if (!TextUtils.isEmpty(username)) {
			for (String filter : SettingsUtils.getInstance().getUsernameFilters()) {
				// The hide-user action stores the handle (name@instance); the filter list also takes bare names.
				if (username.equalsIgnoreCase(filter) || filter.equalsIgnoreCase(submission.getCreator().getHandle())) {
					return null;
				}
			}
		}

		// filter by instance
		String instance = submission.getSubredditActorId();
		if (!TextUtils.isEmpty(instance)) {
			for (String filter : SettingsUtils.getInstance().getInstanceFilters()) {
				if (instance.equalsIgnoreCase(filter)) {
					return null;
				}
			}
		}

		// filter by keyword
		String title = submission.getTitle();
		// The match is a lowercase substring test, so an empty filter string matches every title.
		if (!TextUtils.isEmpty(title)) {
			title = title.toLowerCase();
			for (String filter : SettingsUtils.getInstance().getKeywordFilters()) {
				if (title.contains(filter.toLowerCase())) {
					return null;
				}
			}
		}

		return submission;
	}

	/**
	 * Callback interface for when this Fragment state changes
	 */
	public interface Callbacks {
		void onSubmissionsEmpty();

		void onLoadMore();

		void onSubmissionChanged(int position, SubmissionModel submission);

		void onSubmissionDeleted(int position, SubmissionModel submission);

		void onSubmissionSelected(SubmissionModel submission);

		void onRefreshStarted();

		void onRefreshComplete();

		void onPanelClosed();

		void onLoadError();

		void onRetryLoad();

		void onScrollTo(int position);

		boolean isUserLoggedIn();

		/**
		 * SubmissionAdsFragment passes a submissions index here, not a list position.
		 */
		void setSubmissionHidden(int position, SubmissionModel submission, boolean hidden);

	}

	/**
	 * Abstract methods to implement
	 */
	public abstract void setSubmissions(ArrayList<T> submissions);

	public abstract void appendSubmissions(ArrayList<T> submissions);

	public abstract void setLoadingMore(boolean loadingMore);

	public abstract void updateSubmission(T submisison, boolean fullUpdate);


	public abstract void refreshSubmissions();
	/**
	 * Fragment methods and overrides
	 */

	// The callback interface to alert when the submission changes
	protected Callbacks callbacks;

	/**
	 * True when every submission in the latest batch was NSFW, and also for an empty batch. It is
	 * computed before duplicates and filters are removed.
	 */
	private boolean allPromoted = true;

	/**
	 * The snackbar stays until it is dismissed, and its action asks the host to retry loading.
	 */
	private void showUndoSnackbar(View view) {
		Snackbar
				.make(view, R.string.showing_all_posts, Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.retry, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (callbacks != null) {
							callbacks.onRetryLoad();
						}
					}
				})
				.show();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Activities that use this Fragment must implement the callback interface
		try {
			// A host without Callbacks fails at attach time with a message naming the context.
			callbacks = (Callbacks) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context + " must implement ThingFragment.Callbacks");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach, so every use of callbacks checks for null first.
		callbacks = null;
	}

	protected boolean canLoadMore() {
		// With no host attached, this counts as logged out.
		return callbacks != null && callbacks.isUserLoggedIn();
	}

	/**
	 * Settings are reset and filter lists loaded before any check. A null existingSubmissions, or
	 * a null id, skips the duplicate test. New submissions are compared only with
	 * existingSubmissions, so the same id twice within a batch passes both times.
	 */
	public ArrayList<SubmissionModel> filterNewSubmissions(ArrayList<SubmissionModel> submissions, ArrayList<SubmissionModel> existingSubmissions) {
		// Reset filters
		SettingsUtils.getInstance().resetMediaFilters();

		// Load filter lists
		SettingsUtils.getInstance().loadFilterLists();

		// Intersect the new submissions list and the current submissions list filtering already present submissions
		ArrayList<SubmissionModel> filteredSubmissions = new ArrayList<>();
		allPromoted = true;
		for (SubmissionModel submission2 : submissions) {

			allPromoted = allPromoted && submission2.isNsfw();

			// Filter intersection with existing submissions in list
			boolean addSubmission = true;
			if (existingSubmissions != null) {
				String fullname = submission2.getId();
				if (fullname != null) {
					boolean in = false;
					for (SubmissionModel n : existingSubmissions) {
						if (fullname.equals(n.getId())) {
							in = true;
						}
					}
					addSubmission = !in;
				}
			}

			if (addSubmission) {
				// Final filtering
				submission2 = filterSubmission(submission2, canLoadMore());

				if (submission2 != null) {
					filteredSubmissions.add(submission2);
				}
			}
		}
		return filteredSubmissions;
	}

	public void showWarningSnackbar(View parentLayout) {
		if (parentLayout != null) {
			SettingsUtils.getInstance().resetMediaFilters();
			// If no items are shown, show a warning snackbar
			if (!SettingsUtils.isNsfwEnabled()) {
				// Shown only when NSFW is disabled and the last batch was entirely NSFW, which
				// would leave nothing to display.
				if (allPromoted) {
					showUndoSnackbar(parentLayout);
				}
			}
		}
	}
}
