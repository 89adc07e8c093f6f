/*
 * Loads the post listing with many filters. selectCommunity maps a picked entry onto one of five
 * things: a listing type, the saved-only flag, a topic id, a feed id or a concrete community.
 * buildParams then turns all of this state into query parameters. toModels stores the next-page
 * cursor from each response, and the next buildParams sends that cursor in place of the page
 * number, so each response must be handled before the next call is created.
 */
package app.data.listing;

import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.GetPostsResponse;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import api.LemmyApi;
import app.util.ListingTypeOption;
import app.util.SortOption;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

public class PostsFeed extends BaseLoader<GetPostsResponse, SubmissionModel> {

	/**
	 * When this is null, no type_ parameter is sent.
	 */
	private ListingTypeOption listingType;
	/**
	 * This is set from each response's next_page; when it is null or empty, no page_cursor is
	 * sent.
	 */
	private String pageCursor;
	private boolean showHidden;

	private SubscriptionViewModel community;

	private SortOption sortType = new SortOption(SortType.Active);
	private boolean savedOnly;
	private boolean likedOnly;
	private boolean dislikedOnly;

	private String feedId;
	private String topicId;

	@Override
	protected Map<String, String> buildParams() {

		Map<String, String> map = super.buildParams();

		if (community != null) {
			// A community name takes precedence, and the qualified name is sent rather than the
			// bare one. The id is used only when the name is empty and the id is not -1.
			if (!TextUtils.isEmpty(community.getName())) {
				map.put("community_name", community.getQualifiedName());
			} else if (community.getCommunityId() != -1) {
				map.put("community_id", String.valueOf(community.getCommunityId()));
			}
		}

		if (listingType != null) map.put("type_", listingType.getListingType().name());

		map.put("saved_only", String.valueOf(savedOnly));
		map.put("liked_only", String.valueOf(likedOnly));
		map.put("disliked_only", String.valueOf(dislikedOnly));
		map.put("show_hidden", String.valueOf(showHidden));

		map.put("sort", sortType.getSortType().name());

		// Any page entry is removed, so that only the cursor decides which page comes back.
		if (!TextUtils.isEmpty(pageCursor)) {
			map.put("page_cursor", pageCursor);
			map.remove("page");
		}

		if (!TextUtils.isEmpty(topicId)) {
			map.put("topic_id", topicId);
		}

		if (!TextUtils.isEmpty(feedId)) {
			map.put("feed_id", feedId);
		}

		return map;
	}

	@Override
	protected Call<GetPostsResponse> createCall() {
		Map<String, String> map = buildParams();

		return LemmyApi.getInstance().getService().listPosts(map);
	}

	@Override
	protected List<SubmissionModel> toModels(GetPostsResponse response) {

		// The cursor is saved before the posts are converted, so the next createCall continues
		// from this response; a null next_page drops page_cursor from the next request.
		pageCursor = response.getNext_page();

		return SubmissionModel.fromPostViews(response.getPosts());
	}

	public void setDislikedOnly(boolean dislikedOnly) {
		this.dislikedOnly = dislikedOnly;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public void setLikedOnly(boolean likedOnly) {
		this.likedOnly = likedOnly;
	}

	public void setListingType(ListingTypeOption listingType) {
		this.listingType = listingType;
	}

	public void setSavedOnly(boolean savedOnly) {
		this.savedOnly = savedOnly;
	}

	public void setShowHidden(boolean showHidden) {
		this.showHidden = showHidden;
	}

	public void setSortType(SortOption sortType) {
		this.sortType = sortType;
	}

	/**
	 * The fixed entries are matched first, by equality with freshly created instances. Each match
	 * sets a single field and returns, leaving community as it was. For example, picking Saved
	 * only sets savedOnly to true; the listing type and community keep whatever values they had
	 * before. Nothing is cleared here, so one feed reused across selections keeps the earlier
	 * filters.
	 */
	public void selectCommunity(SubscriptionViewModel selectedCommunity) {
		if (SubscriptionViewModel.createAll().equals(selectedCommunity)) {
			setListingType(new ListingTypeOption(ListingType.All));
			return;
		}

		if (SubscriptionViewModel.createLocal().equals(selectedCommunity)) {
			setListingType(new ListingTypeOption(ListingType.Local));
			return;
		}

		if (SubscriptionViewModel.createPopular().equals(selectedCommunity)) {
			setListingType(new ListingTypeOption(ListingType.Popular));
			return;
		}

		if (SubscriptionViewModel.createSubscribed().equals(selectedCommunity)) {
			setListingType(new ListingTypeOption(ListingType.Subscribed));
			return;
		}

		if (SubscriptionViewModel.createSaved().equals(selectedCommunity)) {
			setSavedOnly(true);
			return;
		}

		// A special entry's community id is sent as the topic id, and a multi-like entry's
		// community id is sent as the feed id.
		if (selectedCommunity.isSpecial()) {
			setTopicId(String.valueOf(selectedCommunity.getCommunityId()));
			return;
		}

		if (selectedCommunity.isMultiLike()) {
			setFeedId(String.valueOf(selectedCommunity.getCommunityId()));
			return;
		}

		// Only an entry that matched none of the cases above becomes the concrete community
		// filter.
		community = selectedCommunity;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
