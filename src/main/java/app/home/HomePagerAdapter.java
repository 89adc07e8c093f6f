/*
 * Supplies three tabs to a fragment pager: getItem creates a new fragment per position, getCount
 * follows the title array length, and getPageTitle reads each title from string resources by
 * position.
 */
package app.home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvevo.lemmy.ui.communities.CommunitiesLocalFragment;
import com.melvevo.lemmy.ui.instance.PostsFragment;
import com.melvevo.lemmy.ui.instance.SiteFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    private static final int[] TAB_TITLE_IDS = new int[]{2131951852, 2131952827, 2131952804};
    private static final int[] TAB_POSITIONS = new int[]{0, 1, 2};

    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                return new CommunitiesLocalFragment();

            case 1:
                return new PostsFragment();

            case 2:
                return new SiteFragment();

            default:
                // Positions outside 0 to 2 fall back to the communities fragment, though getCount
                // keeps the pager within that range.
                return new CommunitiesLocalFragment();
        }
    }

    @Override
    public int getCount() {
        return TAB_TITLE_IDS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index past the array's end throws ArrayIndexOutOfBoundsException.
        return context.getResources().getString(TAB_TITLE_IDS[position]);
    }
}
