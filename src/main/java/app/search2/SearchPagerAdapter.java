/*
 * Supplies the fragments and tab titles for a search pager with one page per entry in titleIds.
 * For each position, getItem looks up a page index in pageIndexes and switches on it to create a
 * fragment, and getPageTitle reads the string resource from titleIds at the same position. Both
 * tables share one order: a submission search, then subreddit, person and comment search. getCount
 * normally returns the length of titleIds, but returns 3 when the current instance is reported as
 * Piefed, so the last page is never requested.
 */
package app.search2;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import api.ServerList;

import com.melvevo.lemmy.ui.search.CommentSearchFragment;
import com.melvevo.lemmy.ui.search.PersonSearchFragment;
import com.melvevo.lemmy.ui.search.SubmissionSearchFragment;
import com.melvevo.lemmy.ui.search.SubredditSearchFragment;
import com.melvevo.reddit.R;

/**
 * Search pager adapter
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {
    /**
     * Maps a pager position to the page index that getItem switches on. The static block fills it
     * as an identity table (position i maps to page i), so position 3 creates the comment search
     * and shows titleIds[3].
     */
    private static final int[] pageIndexes;

    private static final int[] titleIds;

    static {
        titleIds = new int[] {
                R.string.pref_category_posts, R.string.communities, R.string.people, R.string.pref_category_comments
        };

        // Sizing pageIndexes from titleIds keeps the two tables the same length, so any position
        // valid for a title is also valid for a fragment.
        int n = titleIds.length;
        pageIndexes = new int[n];
        for (int i = 0; i < n; i++) {
            pageIndexes[i] = i;
        }
    }

    private final Context context;

    public SearchPagerAdapter(Context context, FragmentManager manager) {
        super(manager);

        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        int pageIndex = pageIndexes[position];

        switch (pageIndex) {
            case 0:
                return new SubmissionSearchFragment();
            case 1:
                return new SubredditSearchFragment();
            case 2:
                return new PersonSearchFragment();
            case 3:
                return new CommentSearchFragment();
        }
        // Reached only if pageIndexes holds a value outside 0 to 3. A position beyond the table
        // throws on the array read before the switch runs.
        return new SubredditSearchFragment();
    }

    @Override
    public int getCount() {
        // With a count of 3, the pager asks only for positions 0 to 2, so the comment search page
        // and its title are never created.
        if (ServerList.isCurrentInstancePiefed()) {
            return 3;
        }
        return titleIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Resources res = context.getResources();
        return res.getString(titleIds[position]);
    }
}
