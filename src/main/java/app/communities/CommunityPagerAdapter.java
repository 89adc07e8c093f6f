/*
 * Supplies two community tabs whose titles come from titleIds. Position 0 builds a new
 * CommunitiesLocalFragment, and any other position builds a CommunitiesFragment.
 */
package app.communities;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvevo.lemmy.ui.communities.CommunitiesFragment;
import com.melvevo.lemmy.ui.communities.CommunitiesLocalFragment;
import com.melvevo.reddit.R;

/**
 * The community tabs: the communities of this instance, then those of all instances.
 */
public class CommunityPagerAdapter extends FragmentPagerAdapter {

    /**
     * The length of this array sets the tab count, so a new tab needs both a title here and a
     * branch in getItem.
     */
    private static final int[] titleIds = {R.string.tab_local, R.string.all};

    private final Context context;

    public CommunityPagerAdapter(Context context, FragmentManager manager) {
        super(manager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no stored fragment for the position, so
        // each tab's fragment is built once per manager.
        return position == 0 ? new CommunitiesLocalFragment() : new CommunitiesFragment();
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titleIds[position]);
    }
}
