/*
 * Base for search listings. Each subclass fixes the search type at construction, while the query,
 * sort and listing type are set beforehand and sent with every request. Each response goes to the
 * subclass's extractItems, which picks the matching result list.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.models.reddit.ThingModel;

import api.LemmyApi;
import app.util.ListingTypeOption;
import app.util.SortOption;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

public abstract class SearchFeed<T extends ThingModel> extends BaseLoader<SearchResponse, T> {

	private String query;
	/**
	 * The defaults are a TopAll sort and an All listing type until the setters replace them.
	 */
	private SortOption sortOption = new SortOption(SortType.TopAll);
	protected ListingTypeOption listingType = new ListingTypeOption(ListingType.All);
	private SearchType searchType;

	public SearchFeed(SearchType searchType) {
		this.searchType = searchType;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> map = super.buildParams();

		// The query is sent exactly as set, and type_ carries the enum name, for example Comments
		// for CommentSearch.
		map.put("q", query);
		map.put("type_", searchType.name());
		map.put("sort", sortOption.getSortType().name());
		map.put("listing_type", listingType.getListingType().name());

		return map;
	}

	@Override
	protected Call<SearchResponse> createCall() {
		Map<String, String> map = buildParams();

		return LemmyApi.getInstance().getService().search(map);
	}

	protected abstract List<T> extractItems(SearchResponse response);

	@Override
	protected List<T> toModels(SearchResponse response) {
		return extractItems(response);
	}

	public void setListingType(ListingTypeOption listingType) {
		this.listingType = listingType;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setSortType(SortOption sortOption) {
		this.sortOption = sortOption;
	}
}
