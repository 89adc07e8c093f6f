/*
 * Supplies the four tabs of the notifications screen: their titles come from string resources, and
 * each page is a new fragment picked by position. The title array sets the tab count, so the array
 * and the switch in getItem must list the tabs in the same order. Other code puts its badges on
 * tab positions 1, 2 and 3, so reordering the tabs also moves those badges.
 */
package inbox;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvevo.lemmy.ui.inbox.MentionsFragment;
import com.melvevo.lemmy.ui.inbox.PrivateMessagesFragment;
import com.melvevo.lemmy.ui.inbox.UnreadMessagesFragment;
import com.melvevo.lemmy.ui.notifications.NotificationsListFragment;
import com.melvevo.reddit.R;

/**
 * Tabs of the PieFed notifications screen: replies, private messages, mentions and notifications,
 * in the order the activity puts its unread badges on (1 messages, 2 mentions, 3 notifications).
 */
public class NotificationsPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public NotificationsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Index order here is the tab order: 0 replies, 1 messages, 2 mentions, 3 notifications.
        titles = new String[]{context.getString(R.string.replies),
                context.getString(R.string.messages),
                context.getString(R.string.mentions),
                context.getString(R.string.notifications)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new PrivateMessagesFragment();
            case 2:
                return new MentionsFragment();
            case 3:
                return new NotificationsListFragment();
            // Position 0 lands here, as does any position the switch does not name.
            default:
                return new UnreadMessagesFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
