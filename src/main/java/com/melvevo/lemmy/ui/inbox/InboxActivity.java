/*
 * Shows the inbox as three tabs and opens the reply and compose screens that notifications and
 * other screens ask for. onCreate binds the views, fills the pager, badges the tabs from the
 * stored unread counts and gets the InboxViewModel. It then reads the intent: "where" picks the
 * tab on every creation, while notification dismissal, fast reply and compose run only on first
 * creation. Results come back through onActivityResult by request code: 20 sends the reply for the
 * kept contribution, and 40 reloads the messages.
 */
package com.melvevo.lemmy.ui.inbox;

import com.melvevo.reddit.R;
import app.account.AccountDataManager;
import app.notification.MessageNotifier;
import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.services.RedditService;
import com.melvevo.reddit.ui.activities.BaseDrawerActivity;
import com.melvevo.reddit.ui.compose.ComposeActivity;
import com.melvevo.reddit.ui.compose.ReplyActivity;

import counts.InboxCount;
import viewmodel.InboxViewModel;

/**
 * The Lemmy inbox: comment replies, mentions and private messages, in the tab order of the
 * notification intents (0 replies, 1 mentions, 2 messages). Like the PieFed notifications screen it
 * also takes the reply and compose requests of notifications and of the compose helpers.
 */
public class InboxActivity extends BaseDrawerActivity {

    /**
     * Intent extra key whose parcelable ContributionModel starts a fast reply when the screen
     * opens.
     */
    public static String messageToReply = "message_to_reply";

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    /**
     * The message being answered. It is taken from the intent on first creation or from the saved
     * state after recreation, then sent to ReplyActivity and later to sendReply with the result.
     * It stays null when no fast reply was asked for.
     */
    private ContributionModel contribution;

    InboxViewModel viewModel;

    /**
     * The stored unread counts, on the replies, mentions and messages tabs.
     */
    private void updateTabBadges(InboxCount counts) {
        // The order must follow the adapter's pages. For counts 3, 0 and 5, the replies tab shows
        // 3, the mentions tab loses its badge and the messages tab shows 5.
        int[] tabCounts = {counts.getComments(), counts.getMentions(), counts.getMessages()};
        for (int i = 0; i < tabCounts.length; i++) {
            // Tabs exist only after setupWithViewPager, so this must run after the pager is set
            // up, as onCreate does.
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tabCounts[i] > 0) {
                tab.getOrCreateBadge().setNumber(tabCounts[i]);
            } else {
                tab.removeBadge();
            }
        }
    }

    @Override
    protected void configureEdgeToEdge() {
        AppUtils.applyTopMarginInsets(toolbar);
        applyToolbarColor(ThemeUtils.getToolbarColor(this));
    }

    /**
     * Only non-empty strings and a non-null person become extras, and the message flag is always
     * set. Request code 40 makes a successful result reload the messages.
     */
    public void openCompose(PersonModel to_person, String to, String subject, String text) {
        Intent i = new Intent(this, ComposeActivity.class);

        if (!TextUtils.isEmpty(to)) {
            i.putExtra("message_to", to);
        }
        if (to_person != null) {
            i.putExtra("message_to_person", to_person);
        }
        if (!TextUtils.isEmpty(subject)) {
            i.putExtra("message_subject", subject);
        }
        if (!TextUtils.isEmpty(text)) {
            i.putExtra("message_text", text);
        }

        i.putExtra("message", true);

        startActivityForResult(i, 40);
    }

    /**
     * Passes the current contribution and prefills the reply only for non-empty text. An empty
     * string, as the fast reply sends, opens a blank reply.
     */
    public void openReply(String text) {
        Intent i = new Intent(this, ReplyActivity.class);
        i.putExtra("contribution", contribution);
        if (!TextUtils.isEmpty(text)) {
            i.putExtra("reply_text", text);
        }

        startActivityForResult(i, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reply
        if (requestCode == 20 && resultCode == RESULT_OK) {
            // Uses the field, not an extra of the result, so contribution must still hold the
            // message the reply was opened for.
            viewModel.sendReply(contribution, data.getStringExtra("reply_text"));
        }

        // A sent message shows in the messages tab.
        if (requestCode == 40 && resultCode == RESULT_OK) {
            viewModel.reloadMessages();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (contribution != null) {
            outState.putParcelable("contribution", contribution);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_notifications, 10 * 60000);
        // Binding must follow the content inflation, or the pager and tab views would not be
        // found.
        ButterKnife.bind(this);
        setupToolbar();

        setupNavigation(savedInstanceState);

        loadUserSubscriptions();
        setupBottomNavigation(3, R.id.nav_banner_item_notifications);

        // View Pager
        viewPager.setAdapter(new InboxPagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        updateTabBadges(AccountDataManager.peekInstance().getUnreadCounts());

        // View Model, shared with the tabs
        viewModel = new ViewModelProvider(this).get(InboxViewModel.class);

        if (savedInstanceState != null) {
            contribution = savedInstanceState.getParcelable("contribution");
        }

        // Check extras
        if (getIntent() != null) {
            // Values 0 to 2 pick a tab, and a missing extra gives 0, the replies tab. With three
            // tabs, a value of 3 or more is ignored and the pager keeps its current page.
            int where = getIntent().getIntExtra("where", 0);
            if (where < tabs.getTabCount())
                viewPager.setCurrentItem(where);

            // Intent actions run only on first creation, so a rotation does not repeat them.
            if (savedInstanceState == null) {
                // Dismiss message notification if it exists
                int message_id = getIntent().getIntExtra("notification_id", -1);
                if (message_id != -1) {
                    MessageNotifier.cancelById(this, message_id);
                }

                String action = getIntent().getAction();
                // Any open_unread action clears the inbox summary, so open_unread_mod clears both
                // that and the modmail summary below.
                if (action != null && action.startsWith("open_unread")) {
                    MessageNotifier.cancelInboxSummary(this);
                }
                if ("open_unread_mod".equals(action)) {
                    MessageNotifier.cancelModmailSummary(this);
                }

                // Fast reply
                contribution = getIntent().getParcelableExtra(messageToReply);
                // Passes the message id and the notification id to startMarkSingleRead, then opens
                // an empty reply whose result goes to onActivityResult.
                if (contribution != null) {
                    RedditService.startMarkSingleRead(this, contribution.getId(), message_id);
                    openReply("");
                }

                boolean compose = getIntent().getBooleanExtra("message_compose", false);
                String to = getIntent().getStringExtra("message_to");
                PersonModel to_person = getIntent().getParcelableExtra("message_to_person");
                String subject = getIntent().getStringExtra("message_subject");
                String text = getIntent().getStringExtra("message_text");
                // Any one of these opens the compose screen; for example, an intent with only a
                // subject opens it with that subject. This can run together with the fast reply
                // above.
                if (compose || !TextUtils.isEmpty(to) || !TextUtils.isEmpty(subject) || !TextUtils.isEmpty(text) || to_person != null) {
                    openCompose(to_person, to, subject, text);
                }
            }
        }
    }

    /**
     * An inner class, so its titles come from the activity's string resources. The titles array
     * fixes the page count at three and the order of the tabs.
     */
    public class InboxPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {getString(R.string.replies), getString(R.string.mentions), getString(R.string.messages)};

        public InboxPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new MentionsFragment();
                case 2:
                    return new PrivateMessagesFragment();
                default:
                    return new UnreadMessagesFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
