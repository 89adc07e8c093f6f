/*
 * Base loader for one person's content. It turns optional id, username, sort and saved-only
 * settings into request parameters, asks the service for person details, and leaves it to
 * subclasses to pick posts or comments out of the response. The setters must be called before a
 * load, because buildParams reads the fields each time a call is created.
 */
package app.data.listing;

import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.GetPersonDetailsResponse;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.models.reddit.ThingModel;

import api.LemmyApi;
import app.util.SortOption;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

public abstract class PersonFeed<T extends ThingModel> extends BaseLoader<GetPersonDetailsResponse, T> {

	/**
	 * A value of -1 means unset, and an unset id is left out of the request.
	 */
	private int personId = -1;
	private int communityId = -1;
	private String username;
	private boolean savedOnly;
	private SortOption sortType = new SortOption(SortType.New);

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> map = super.buildParams();

		if (personId != -1) map.put("person_id", String.valueOf(personId));
		if (communityId != -1) map.put("community_id", String.valueOf(communityId));
		if (!TextUtils.isEmpty(username)) map.put("username", username);

		// The sort defaults to New and is sent as the enum constant's name.
		map.put("sort", sortType.getSortType().name());
		map.put("saved_only", String.valueOf(savedOnly));
		// include_content is always sent as true, whatever the other settings are.
		map.put("include_content", "true");

		return map;
	}

	@Override
	protected Call<GetPersonDetailsResponse> createCall() {
		Map<String, String> map = buildParams();
		return LemmyApi.getInstance().getService().getPersonDetails(map);
	}

	protected abstract List<T> extractItems(GetPersonDetailsResponse response);

	@Override
	protected List<T> toModels(GetPersonDetailsResponse response) {
		return extractItems(response);
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public void setSavedOnly(boolean savedOnly) {
		this.savedOnly = savedOnly;
	}

	public void setSortType(SortOption sortType) {
		this.sortType = sortType;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
