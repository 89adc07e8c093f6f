/*
 * Supplies a fixed set of tabs: the title array sets both the tab count and each title, and each
 * position gets a PageFragment.
 */
package app.search;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvevo.lemmy.ui.saved.PageFragment;

public class SavedPagerAdapter extends FragmentPagerAdapter {
    final private Context context;
    private final static int[] tabTitleIds = {2131953025, 2131953017, 2131951852};

    public SavedPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Pages are numbered from 1, so position 0 yields PageFragment.newInstance(1).
     */
    @Override
    public Fragment getItem(int position) {
        // build a fragment according to the position
        return PageFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return tabTitleIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return context.getResources().getString(tabTitleIds[position]);
    }
}
