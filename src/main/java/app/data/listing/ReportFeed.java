/*
 * Shared base for report listings. It adds optional community and unresolved-only filters to the
 * base parameters and hands each response to a subclass's extractItems for conversion.
 */
package app.data.listing;

import com.melvevo.reddit.models.reddit.ThingModel;

import java.util.List;
import java.util.Map;

public abstract class ReportFeed<T, E extends ThingModel> extends BaseLoader<T, E> {

	/**
	 * A value of -1 leaves community_id out of the request.
	 */
	private int communityId = -1;
	private boolean unresolvedOnly;

	@Override
	protected Map<String, String> buildParams() {

		Map<String, String> map = super.buildParams();

		if (communityId != -1) map.put("community_id", String.valueOf(communityId));
		// This is always sent, and it is false unless the setter changes it.
		map.put("unresolved_only", String.valueOf(unresolvedOnly));

		return map;
	}

	protected abstract List<E> extractItems(T response);

	@Override
	protected List<E> toModels(T response) {
		return extractItems(response);
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}

	public void setUnresolvedOnly(boolean unresolvedOnly) {
		this.unresolvedOnly = unresolvedOnly;
	}
}
