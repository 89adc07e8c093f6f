/*
 * Hosts the inbox as swipeable tabs and handles replies and new messages. onCreate builds the
 * tabs, attaches a ContributionPresenter and sets unread badges. On a fresh launch it also acts on
 * the intent: it dismisses notifications, opens a reply or opens compose. Replies follow a fixed
 * path: the target is stored in replyTarget, ReplyActivity or QuickReplyFragment collects the
 * text, and the text comes back through onActivityResult or an EventBus event to sendReply, which
 * calls the presenter. The presenter and replyTarget survive recreation through ObjectCache and
 * the saved Bundle.
 */
package com.melvevo.reddit.ui.messages;

import app.account.AccountDataManager;
import app.config.RemoteConfig;
import app.notification.MessageNotifier;
import app.settings.SettingsUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import contribution.ContributionPresenter;
import contribution.ContributionView;
import cache.ObjectCache;
import org.greenrobot.eventbus.EventBus;
import events.ReplyEvent;
import events.ReplyTextEvent;
import reply.QuickReplyFragment;
import logging.Logger;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.ui.inbox.InboxChatFragment;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.services.RedditService;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseDrawerActivity;
import com.melvevo.reddit.ui.compose.ComposeActivity;
import com.melvevo.reddit.ui.compose.ReplyActivity;
import com.melvevo.reddit.ui.messages.fragment.ContributionListFragment;
import org.greenrobot.eventbus.Subscribe;

public class MessagesActivity extends BaseDrawerActivity implements ContributionView, ContributionListFragment.OnContributionClickListener {
    public static int DEFAULT_TAB = 0;
    public static int TAB_INBOX = 0;
    public static int TAB_SENT = 1;
    /**
     * When messages are shown as threads, the pager replaces the list at this position with a chat
     * fragment.
     */
    public static int TAB_CHAT = 2;

    String[] tabTitles;
    String[] tabKeys;
    /**
     * Intent extra holding a ContributionModel. A value present on a fresh launch opens a reply to
     * that model straight away.
     */
    public static String replyExtraKey = "message_to_reply";

    ContributionPresenter presenter;

    private MessagesPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    private ContributionModel replyTarget;
    /**
     * setupTabs overwrites this with 3 before the pager is built. The pager's getCount and the
     * "where" bounds check both read it.
     */
    int pageCount = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.activity_messages, 600000);
        ButterKnife.bind(this);

        setupDefaultToolbar();
        setupNavigation(savedInstanceState);
        loadUserSubscriptions();

        // setupTabs has to run before the pager adapter exists, because getItem and getPageTitle
        // index into tabKeys and tabTitles.
        setupTabs();
        setupBottomNavigation(3, R.id.content_view);
        presenter = createPresenter();

        pagerAdapter = new MessagesPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.content_view);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        setTabsColor(tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);

        // badge
        TabLayout.Tab unreadTab = tabLayout.getTabAt(0);
        // The three visible tabs are indexed in tabTitles order. Each tab gets a badge when its
        // count is above zero and has any existing badge removed otherwise.
        if (AccountDataManager.peekInstance().getUnreadCounts().getSentUnreadCount() > 0) {
            unreadTab.getOrCreateBadge();
        } else {
            unreadTab.removeBadge();
        }

        // badge
        TabLayout.Tab inboxNotificationsTab = tabLayout.getTabAt(1);
        if (AccountDataManager.peekInstance().getUnreadCounts().getMentionsUnreadCount() > 0) {
            inboxNotificationsTab.getOrCreateBadge();
        } else {
            inboxNotificationsTab.removeBadge();
        }

        // badge
        TabLayout.Tab inboxTab = tabLayout.getTabAt(2);
        if (AccountDataManager.peekInstance().getUnreadCounts().getMessagesUnreadCount() > 0) {
            inboxTab.getOrCreateBadge();
        } else {
            inboxTab.removeBadge();
        }

        if (savedInstanceState != null) {
            // Restores the message being replied to, so that a reply result arriving after
            // recreation still has a target.
            this.replyTarget = savedInstanceState.getParcelable("contribution");
        }

        if (getIntent() != null) {
            // Requested tabs at or past pageCount are ignored. With pageCount 3, "where" 5 leaves
            // the pager on tab 0.
            int where = getIntent().getIntExtra("where", 0);
            if (where < pageCount) {
                viewPager.setCurrentItem(where);
            }

            // This work runs only on a fresh launch, so recreation does not repeat notification
            // dismissal or reopen reply or compose screens.
            if (savedInstanceState == null) {
                // notification
                int notificationId = getIntent().getIntExtra("notification_id", -1);
                // -1 is the default for the extra and means no notification id was passed.
                if (notificationId != -1) {
                    // dismiss
                    MessageNotifier.cancelById(this, notificationId);
                }

                // open unread message
                String action = getIntent().getAction();
                // The prefix check also covers "open_unread_mod". That action therefore clears the
                // inbox summary and, just below, the modmail summary as well.
                if (action != null && action.startsWith("open_unread")) {
                    MessageNotifier.cancelInboxSummary(this);
                }

                if ("open_unread_mod".equals(action)) {
                    MessageNotifier.cancelModmailSummary(this);
                }

                // reply
                replyTarget = getIntent().getParcelableExtra(replyExtraKey);

                // The message is marked read, using the notification id (-1 when none was passed),
                // before the reply screen opens.
                if (replyTarget != null) {
                    RedditService.startMarkSingleRead(this, replyTarget.getId(), notificationId);
                    openReply("");
                }

                boolean compose = getIntent().getBooleanExtra("message_compose", false);
                String to = getIntent().getStringExtra("message_to");
                PersonModel person = getIntent().getParcelableExtra("message_to_person");
                String subject = getIntent().getStringExtra("message_subject");
                String text = getIntent().getStringExtra("message_text");
                // Compose opens when the flag is set or when any recipient, subject or body is
                // supplied.
                if (compose || !TextUtils.isEmpty(to) || !TextUtils.isEmpty(subject) || !TextUtils.isEmpty(text) || person != null) {
                    openComposeWith(person, to, subject, text);
                }
            }
        }

        // The button is hidden, but its listener is set so that showing it later opens an empty
        // compose screen.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCompose();
            }
        });
    }

    private void setupTabs() {
        AccountDataManager.peekInstance().isModerator();

        pageCount = 3;

        // RemoteConfig.isUnused decides both the label and the key of the fourth tab, which keeps
        // the two arrays in step.
        String inboxTab = getString(RemoteConfig.isUnused() ? R.string.messages_all : R.string.messages_inbox);

        tabTitles = new String[]{getString(R.string.sent),
                getString(R.string.mentions),
                getString(R.string.messages),
                inboxTab,
                getString(R.string.unread),
                getString(R.string.moderator_mail),
                getString(R.string.moderator_unread)};

        tabKeys = new String[]{"sent",
                "mentions",
                "messages",
                RemoteConfig.isUnused()? "inbox_notifications" : "inbox",
                "unread",
                "moderator",
                "moderator/unread"};
    }

    public ContributionPresenter createPresenter() {
        // A presenter cached under this activity's uuid in onSaveInstanceState is reused.
        // Otherwise a new one is created. Either way it is attached to this view.
        ContributionPresenter p = (ContributionPresenter) ObjectCache.getInstance().get(uuid);
        if (p == null) {
            p = new ContributionPresenter();
        }

        p.attachView(this);
        return p;
    }

    public void openCompose() {
        openComposeWith(null, "", "", "");
    }

    /**
     * Only non-empty values become extras. ComposeActivity is started with request code 40, which
     * onActivityResult does not handle.
     */
    public void openComposeWith(PersonModel person, String to, String subject, String text) {
        Intent i = new Intent(MessagesActivity.this, ComposeActivity.class);
        if (!TextUtils.isEmpty(to)) i.putExtra("message_to", to);
        if (person != null) i.putExtra("message_to_person", person);
        if (!TextUtils.isEmpty(subject)) i.putExtra("message_subject", subject);
        if (!TextUtils.isEmpty(text)) i.putExtra("message_text", text);
        i.putExtra("message", true);

        startActivityForResult(i, 40);
    }

    public void openReply(String replyText) {
        Intent i = new Intent(MessagesActivity.this, ReplyActivity.class);
        i.putExtra("contribution", replyTarget);
        if (!TextUtils.isEmpty(replyText)) i.putExtra("reply_text", replyText);
        // Request code 20 is the one onActivityResult checks before sending the returned text.
        startActivityForResult(i, 20);
    }

    public void handleReply(ContributionModel contribution) {
        replyTarget = contribution;

        // When the advanced editor is available, ReplyActivity is used. Otherwise the inline
        // QuickReplyFragment is opened for the same replyTarget.
        if (SettingsUtils.getInstance().isAdvancedEditorAvailable()) {
            openReply("");
        } else {
            QuickReplyFragment.open(this, replyTarget);
        }
    }

    private void sendReply(ContributionModel contribution, String replyText) {
        // Only a MessageModel that is a private message is sent as a message reply. Every other
        // contribution is treated as a comment reply.
        if (contribution instanceof MessageModel && ((MessageModel) contribution).isPrivateMessage()) {
            // Message
            presenter.replyToMessage(contribution, replyText, 0);
        } else {
            // Comment
            presenter.replyToComment(contribution, replyText, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reply to message
        if (requestCode == 20) {
            // The text is sent to replyTarget as it is now. After recreation, that value is the
            // one restored from the Bundle.
            if (resultCode == Activity.RESULT_OK) {
                String replyText = data.getStringExtra("reply_text");

                sendReply(replyTarget, replyText);
            }
        }
    }

    // region callbacks
    @Override
    public void onContributionDelete(ContributionModel c) {
        handleReply(c);
    }

    @Override
    public void onContributionClick(ContributionModel c) {
        // The checks run in order and the first match wins. Mentions and comment replies open the
        // comment thread. When thread mode is on, messages not sent by me open a thread.
        // Otherwise, messages not authored by me get a reply. Anything left opens a new message to
        // the displayed person.
        if (c instanceof MessageModel) {
            MessageModel message = (MessageModel) c;

            if (message.isCommentMention() || message.isCommentReply() || message.isMention()) {
                // send to post comments
                int postId = message.getPostId();
                int commentId = message.getCommentId();
                int score = message.getScore();
                String permalink = message.getPath2();
                ActivityLauncher.openCommentThread(this, String.valueOf(postId), String.valueOf(commentId), String.valueOf(score), permalink);
            } else if (RemoteConfig.isMessagesAsThread() && !message.isSentByMe()) {
                // open a message thread
                ActivityLauncher.openThread(this, message.getDisplayPerson());
            } else if (!message.isAuthoredByMe()) {
                // reply
                handleReply(message);
            } else {
                // send message to person
                ActivityLauncher.openMessageToPerson(this, message.getDisplayPerson());
            }
        }
    }

    @Override
    public void reopenReply(ContributionModel contribution, String text, int position, String submissionId) {
        // The target is set before openReply, because openReply puts replyTarget into the intent.
        replyTarget = contribution;
        openReply(text);
    }

    @Override
    public void showReplyProgress() {

    }

    @Override
    public void onReplySent(ContributionModel contribution, int position) {
        Toast.makeText(this, R.string.message_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideReplyProgress() {

    }

    @Override
    public void showErrorMessage(String errorMessage) {
        showToastMessage(errorMessage);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // keep the presenter across recreation
        if (presenter != null) {
            // The view is detached before caching, and the presenter is stored under uuid so that
            // createPresenter can find it after recreation.
            presenter.detachView(true);
            ObjectCache.getInstance().put(uuid, presenter);
        }

        // contribution being replied to
        if (replyTarget != null) {
            outState.putParcelable("contribution", replyTarget);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.attachView(this);
        }

        // Registering here and unregistering in onPause keeps the two calls paired. Reply events
        // are therefore received only while the activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            Logger.info("Destroy, detach view");
            presenter.detachView(true);
        }
    }

    public class MessagesPagerAdapter extends FragmentPagerAdapter {
        public MessagesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position except the chat tab in thread mode gets a ContributionListFragment
            // keyed by tabKeys. For example, position 0 is keyed "sent".
            if (position == TAB_CHAT && RemoteConfig.isMessagesAsThread()) {
                return new InboxChatFragment();
            } else {
                return ContributionListFragment.newInstance(tabKeys[position]);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    @Subscribe
    public void onEvent(ReplyEvent event) {
        // A ReplyEvent carries draft text and reopens the full reply screen with it.
        openReply(event.text);
    }

    @Subscribe
    public void onEvent(ReplyTextEvent event) {
        // A ReplyTextEvent carries finished text and sends it to the current replyTarget.
        sendReply(replyTarget, event.text);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
