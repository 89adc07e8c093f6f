/*
 * Supplies two report tabs to a fragment pager, building a post-report or comment-report fragment
 * per position and reading titles from string resources.
 */
package app.moderation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvevo.lemmy.ui.search.CommentReportFragment;
import com.melvevo.lemmy.ui.search.PostReportFragment;

public class ModerationPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    private static final int[] TAB_TITLE_IDS = new int[]{2131953087, 2131953086};
    private static final int[] TAB_TYPES = new int[] {0, 1};

    public ModerationPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A type of 0 selects post reports and any other type selects comment reports; an index
        // outside the arrays throws, but getCount limits positions to 0 and 1.
        if(TAB_TYPES[position] == 0){
            return new PostReportFragment();
        }
        return new CommentReportFragment();
    }

    @Override
    public int getCount() {
        return TAB_TITLE_IDS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(TAB_TITLE_IDS[position]);
    }
}
