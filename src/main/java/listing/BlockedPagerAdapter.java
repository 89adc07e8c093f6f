/*
 * Feeds a view pager three pages from parallel arrays: getCount uses the length of titleIds, each
 * page is a BlockedFragment built from the pageSizes entry at its index, and its title is the
 * string resource at the same index, resolved through the stored context.
 */
package listing;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvevo.lemmy.ui.blocked.BlockedFragment;

public class BlockedPagerAdapter extends FragmentPagerAdapter {
    private static final int[] titleIds = {
            2131951852, 2131953472, 2131952198
    };

    // Value handed to BlockedFragment for each page
    private static final int[] pageSizes = {
            100, 200, 50
    };

    private final Context context;

    public BlockedPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return BlockedFragment.newInstance(pageSizes[position]);
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(titleIds[position]);
    }
}
