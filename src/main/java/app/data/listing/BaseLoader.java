package app.data.listing;

import com.melvevo.lemmy.api.LemmyException;

import api.LemmyApi;
import app.search.ResultCallback;
import feed.ListingFeed;
import retrofit2.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page-numbered Lemmy list request. Subclasses add their filters in buildParams, make the call in
 * createCall and turn the response into models in toModels. Pages start at 1.
 */
public abstract class BaseLoader<T, E> implements ListingFeed<E> {

	private int page = 1;

	/**
	 * -1 means unset, and then no limit is sent.
	 */
	private int limit = -1;

	private Call<T> call;

	protected Map<String, String> buildParams() {
		Map<String, String> map = new HashMap<>();
		map.put("page", String.valueOf(page));
		if (limit != -1) map.put("limit", String.valueOf(limit));
		return map;
	}

	protected abstract Call<T> createCall();

	protected abstract List<E> toModels(T response);

	/**
	 * Requests the current page. A load that was cancelled reports nothing.
	 */
	@Override
	public void load(final ResultCallback<E> callback) {
		final Call<T> current = createCall();
		call = current;
		LemmyApi.enqueue(current, new LemmyApi.ResultCallback<T>() {
			@Override
			public void onSuccess(T result) {
				callback.onReceived(toModels(result));
			}

			@Override
			public void onError(LemmyException error) {
				if (!current.isCanceled()) {
					callback.onError(error);
				}
			}
		});
	}

	/**
	 * Requests the current page on the calling thread.
	 */
	public List<E> loadSync() throws LemmyException {
		return toModels(LemmyApi.execute(createCall()));
	}

	@Override
	public void nextPage() {
		page++;
	}

	@Override
	public void cancel() {
		if (call != null) {
			call.cancel();
		}
	}

	/**
	 * Starts paging over from the first page.
	 */
	public void reset() {
		page = 1;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
