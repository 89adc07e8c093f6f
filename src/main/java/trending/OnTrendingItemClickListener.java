package trending;

import com.melvevo.reddit.models.reddit.SubmissionListing;

/**
 * A tap on a trending-today row.
 */
public interface OnTrendingItemClickListener {

    void onItemClick(SubmissionListing item);
}
