package search;

import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import savedsearch.Multireddit2;

/**
 * One row of the search screens. The type tells the rows apart (0 search the typed text, 1 search
 * it in a community, 4/5/14/15 communities, 6/7/12/17/21/22 headers, 11 a saved search, ...); the
 * text is the row's title. The feed is the subscription the row stands for or limits to.
 */
public class SearchItem {

    private int type;
    private String text;
    private String query;
    private String tag;
    private SubscriptionViewModel subscription;
    /**
     * Search sort and period as the search options name them ("top", "all" ...).
     */
    private String sort;
    private String period;
    // Results are not kept in the search history.
    private transient SubredditModel subreddit;
    private transient SubmissionModel submission;

    public SearchItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * A saved search (type 11) titled with its name.
     */
    public SearchItem(Multireddit2 search) {
        this(11, search.name);
        this.query = search.query;
        this.sort = search.sort;
        this.period = search.period;
        if (!TextUtils.isEmpty(search.subscription)) {
            this.subscription = new SubscriptionViewModel(search.subscription);
        }
    }

    /**
     * The post sort for a search sort and period: "new", "hot" and "comments" map directly, "top"
     * and "relevance" take the Top sort of the period.
     */
    public static SortType toSortType(String sort, String period) {
        if ("new".equals(sort)) {
            return SortType.New;
        }
        if ("hot".equals(sort)) {
            return SortType.Hot;
        }
        if ("comments".equals(sort)) {
            return SortType.MostComments;
        }
        if ("hour".equals(period)) {
            return SortType.TopHour;
        }
        if ("day".equals(period)) {
            return SortType.TopDay;
        }
        if ("week".equals(period)) {
            return SortType.TopWeek;
        }
        if ("month".equals(period)) {
            return SortType.TopMonth;
        }
        if ("year".equals(period)) {
            return SortType.TopYear;
        }
        return SortType.TopAll;
    }

    public SearchItem withQuery(String query) {
        this.query = query;
        return this;
    }

    public SearchItem withSubscription(SubscriptionViewModel subscription) {
        this.subscription = subscription;
        return this;
    }

    public SearchItem withSubreddit(SubredditModel subreddit) {
        this.subreddit = subreddit;
        return this;
    }

    public SearchItem withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return text;
    }

    public String getQuery() {
        return query;
    }

    public SubscriptionViewModel getSubscription() {
        return subscription;
    }

    public SubscriptionViewModel getFeed() {
        return subscription;
    }

    public void setSubscription(SubscriptionViewModel subscription) {
        this.subscription = subscription;
    }

    public SubredditModel getSubreddit() {
        return subreddit;
    }

    public SubmissionModel getSubmission() {
        return submission;
    }

    public String getSort() {
        return sort;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * The SortType name of the sort and period.
     */
    public String getSortType() {
        return toSortType(sort, period).name();
    }

    /**
     * Searches cover all communities.
     */
    public String getListingType() {
        return ListingType.All.name();
    }

    /**
     * Rows are the same search when type, text and community match; the history keeps one of each.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchItem)) {
            return false;
        }
        SearchItem other = (SearchItem) o;
        return type == other.type && TextUtils.equals(text, other.text)
                && TextUtils.equals(subscription == null ? null : subscription.getName(), other.subscription == null ? null : other.subscription.getName());
    }

    @Override
    public int hashCode() {
        return type * 31 + (text == null ? 0 : text.hashCode());
    }
}
