package com.melvevo.lemmy.ui.notifications;

import com.melvevo.reddit.R;
import app.notification.MessageNotifier;
import app.util.AppUtils;
import app.util.ThemeUtils;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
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
import inbox.NotificationsPagerAdapter;
import inbox.NotificationsViewModel;
import viewmodel.InboxViewModel;
import events.ReplyEvent;
import events.ReplyTextEvent;

public class NotificationsActivity extends BaseDrawerActivity {

    public static String messageToReply = "message_to_reply";

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    private ContributionModel contribution;

    NotificationsViewModel viewModel;

    /**
     * Static entry point the counts observer uses to reach applyCounts.
     */
    static void dispatchCounts(NotificationsActivity activity, InboxCount counts) {
        activity.applyCounts(counts);
    }

    private void sendReply(ContributionModel contribution, String text) {
        new ViewModelProvider(this).get(InboxViewModel.class).sendReply(contribution, text);
    }

    /**
     * Tab indexes 1, 2 and 3 assume the pager adapter supplies at least four tabs. Index 0 is
     * never given a count here.
     */
    private void updateTabBadges(InboxCount counts) {
        // Update counts
        TabLayout.Tab inboxTab = tabs.getTabAt(1);
        if (counts.getMessages() > 0) {
            inboxTab.getOrCreateBadge().setNumber(counts.getMessages());
        } else {
            inboxTab.removeBadge();
        }

        TabLayout.Tab mentionsTab = tabs.getTabAt(2);
        if (counts.getMentions() > 0) {
            mentionsTab.getOrCreateBadge().setNumber(counts.getMentions());
        } else {
            mentionsTab.removeBadge();
        }

        TabLayout.Tab modTab = tabs.getTabAt(3);
        if (counts.getModmail() > 0) {
            modTab.getOrCreateBadge().setNumber(counts.getModmail());
        } else {
            modTab.removeBadge();
        }
    }

    private void applyCounts(InboxCount counts) {
        AppUtils.updateInboxFilter(this, counts);

        // A total of zero clears both summary notifications so none stay after everything is read.
        if (counts.getTotal() == 0) {
            MessageNotifier.cancelModmailSummary(this);
            MessageNotifier.cancelInboxSummary(this);
        }

        updateTabBadges(counts);
    }

    @Override
    protected void configureEdgeToEdge() {
        AppUtils.applyTopMarginInsets(toolbar);
        applyToolbarColor(ThemeUtils.getToolbarColor(this));
    }

    @Subscribe
    public void onEvent(ReplyEvent event) {
        openReply(event.text);
    }

    @Subscribe
    public void onEvent(ReplyTextEvent event) {
        sendReply(contribution, event.text);
    }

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

        // Request code 40 is not handled in onActivityResult.
        startActivityForResult(i, 40);
    }

    public void openReply(String text) {
        Intent i = new Intent(this, ReplyActivity.class);
        i.putExtra("contribution", contribution);
        if (!TextUtils.isEmpty(text)) {
            i.putExtra("reply_text", text);
        }

        // Request code 20 must match the check in onActivityResult, or the reply text is never
        // sent.
        startActivityForResult(i, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reply
        if (requestCode == 20) {
            // Only a RESULT_OK reply carries reply_text. Any other result is ignored.
            if (resultCode == RESULT_OK) {
                String text = data.getStringExtra("reply_text");

                sendReply(contribution, text);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_notifications, 10 * 60000);
        ButterKnife.bind(this);
        setupToolbar();

        setupNavigation(savedInstanceState);

        loadUserSubscriptions();
        setupBottomNavigation(3, R.id.nav_banner_item_notifications);

        // View Pager
        NotificationsPagerAdapter pagerAdapter = new NotificationsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabs.setupWithViewPager(viewPager);

        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        // View Model
        viewModel = new ViewModelProvider(this).get(NotificationsViewModel.class);

        // The view model is scoped to this activity, so the fragments share this instance and its
        // counts.
        viewModel.getCounts().observe(this, new Observer<InboxCount>() {
            @Override
            public void onChanged(InboxCount counts) {
                dispatchCounts(NotificationsActivity.this, counts);
            }
        });

        if (savedInstanceState != null) {
            // Restores the reply target after recreation. The intent-driven branch below runs only
            // on first creation, so it does not override this value.
            contribution = savedInstanceState.getParcelable("contribution");
        }

        // Check extras
        if (getIntent() != null) {
            // check the 'where' extra
            int where = getIntent().getIntExtra("where", 0);
            // An index at or beyond the tab count is ignored, and the pager keeps its current tab.
            if (where < tabs.getTabCount())
                viewPager.setCurrentItem(where);

            // Intent actions run only on first creation, so a rotation does not cancel
            // notifications again or reopen reply or compose.
            if (savedInstanceState == null) {
                // Dismiss message notification if it exists
                int message_id = getIntent().getIntExtra("notification_id", -1);
                if (message_id != -1) {
                    MessageNotifier.cancelById(this, message_id);
                }

                // Action
                String action = getIntent().getAction();
                // Any action starting with "open_unread" cancels the inbox summary.
                // "open_unread_mod" also cancels the modmail summary, so it clears both.
                if (action != null && action.startsWith("open_unread")) {
                    MessageNotifier.cancelInboxSummary(this);
                }
                if ("open_unread_mod".equals(action)) {
                    MessageNotifier.cancelModmailSummary(this);
                }

                // Fast reply
                contribution = getIntent().getParcelableExtra(messageToReply);
                if (contribution != null) {
                    // message_id may still be -1 here when the intent carried no notification id.
                    RedditService.startMarkSingleRead(this, contribution.getId(), message_id);
                    openReply("");
                }

                boolean compose = getIntent().getBooleanExtra("message_compose", false);
                String fast_reply_user = getIntent().getStringExtra("message_to");
                PersonModel to_person = getIntent().getParcelableExtra("message_to_person");
                String fast_reply_subject = getIntent().getStringExtra("message_subject");
                String fast_reply_text = getIntent().getStringExtra("message_text");
                // Compose opens when explicitly requested or when any recipient, subject or text
                // was supplied.
                if (compose || !TextUtils.isEmpty(fast_reply_user) || !TextUtils.isEmpty(fast_reply_subject) || !TextUtils.isEmpty(fast_reply_text) || to_person != null) {
                    openCompose(to_person, fast_reply_user, fast_reply_subject, fast_reply_text);
                }
            }
        }
    }

}
