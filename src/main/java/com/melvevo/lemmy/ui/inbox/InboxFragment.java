/*
 * Base screen for one inbox list. Subclasses implement setLoading to pick which InboxViewModel
 * list to load and observe, and this class wires the RecyclerView, swipe refresh, options menu and
 * the per-message actions. The view model comes from the host activity, so every inbox fragment on
 * that activity shares one instance and its sort and unread-only values; changing either value
 * calls setLoading(false). Message callbacks lead to marking read or unread, blocking the author,
 * reporting, deleting through the Lemmy API, or opening a thread or reply screen. The item being
 * replied to is held in contribution from openReplyOrCompose until onActivityResult sends the
 * reply, and it survives recreation through saved state.
 */
package com.melvevo.lemmy.ui.inbox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.account.AccountDataManager;
import app.account.ImageLoader;

import api.LemmyApi;

import app.config.RemoteConfig;

import app.listeners.MessageListener;

import listing.ThingAdapter;

import app.menu.MenuOptions;

import app.notification.MessageNotifier;

import reply.QuickReplyFragment;

import app.settings.SettingsUtils;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommentSortOption;
import app.util.EndlessScrollListener;

import viewmodel.InboxViewModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.DeletePrivateMessage;
import com.melvevo.lemmy.datatypes.PrivateMessageResponse;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.compose.ReplyActivity;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.ReportDialog;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import java.util.List;

public abstract class InboxFragment extends Fragment implements MessageListener {
    /**
     * ButterKnife sets this in onCreateView and sets it back to null in onDestroyView, as it does
     * the other three bound views, so code that may run after the view is gone checks them for
     * null.
     */
    @BindView(R.id.recycler_view)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mEmptyView)
    EmptyStateView mEmptyView;
    @BindView(R.id.progress_view)
    ProgressView progressView;

    /**
     * A new adapter is created in each onCreateView; subclasses replace all its items whenever
     * their observed list changes.
     */
    protected ThingAdapter adapter;
    /**
     * Set in onViewCreated and null before then, so the message handlers assume the view has been
     * created.
     */
    protected InboxViewModel viewModel;
    /**
     * Holds the last menu dialog shown by showDialogMenu so the option callback can dismiss it.
     */
    MaterialDialog dialog;

    /**
     * The item a reply is written for: openReplyOrCompose sets it, openReply and onActivityResult
     * read it, and onSaveInstanceState and onCreate carry it across recreation.
     */
    private ContributionModel contribution;

    /**
     * Calls startLoading, which runs setLoading(true), when the list scrolls near its end.
     */
    EndlessScrollListener endlessScrollListener;
    private Unbinder unbinder;

    /**
     * A tap on a message starts a reply to it, using whichever editor openReplyOrCompose chooses.
     */
    @Override
    public void onMessageClick(MessageModel message, int position) {
        // open reply
        openReplyOrCompose(message);
    }

    private void sendReply(ContributionModel contribution, String text) {
        viewModel.sendReply(contribution, text);
    }

    private void stopLoading() {
        setLoading(false);
    }

    /**
     * Sends a delete request for the message as the current account, using its JWT. The message id
     * string must parse as an int, or Integer.parseInt throws before any request goes out. On
     * success the view model reloads the messages instead of removing the row locally; on failure
     * a toast shows the server's error text.
     */
    private void deletePrivateMessage(final MessageModel message, final int position) {
        DeletePrivateMessage deletePrivateMessage = new DeletePrivateMessage();
        deletePrivateMessage.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        deletePrivateMessage.setDeleted(true);
        deletePrivateMessage.setPrivate_message_id(Integer.parseInt(message.getId()));
        LemmyApi.enqueue(LemmyApi.getInstance().getService().deletePrivateMessage(deletePrivateMessage), new LemmyApi.ResultCallback<PrivateMessageResponse>() {
            @Override
            public void onError(LemmyException exception) {
                Toast.makeText(getContext(), exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(PrivateMessageResponse result) {
                viewModel.reloadMessages();
            }
        });
    }

    private void startLoading() {
        setLoading(true);
    }

    /**
     * Method to open the view to write a reply
     *
     * @param prefilledText Prefilled text. If empty, it should be ignored
     */
    public void openReply(String prefilledText) {
        // Intent to start the activity
        Intent intent = new Intent(getContext(), ReplyActivity.class);
        // Bundle the contribution
        intent.putExtra("contribution", contribution);
        // The extra is added only for non-empty text, so when openReplyOrCompose passes ""
        // ReplyActivity receives no prefill.
        if (!TextUtils.isEmpty(prefilledText))
            intent.putExtra("reply_text", prefilledText);

        // Call the intent expecting a result
        startActivityForResult(intent, 20);
    }

    /**
     * Swaps the empty state for the progress indicator; each subclass calls this at the start of
     * setLoading, and the null checks cover calls after the bindings are cleared.
     */
    public void hideEmptyView() {
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.GONE);
        if (progressView != null)
            progressView.show();
    }

    /**
     * Abstract method to start the loading process. Should be implemented in
     * the child fragments
     */
    protected abstract void setLoading(boolean loading);

    /**
     * An unread message is first marked read, with its notification cancelled through
     * onMessageSaved, and then the message is opened.
     */
    @Override
    public void onMessageDelete(MessageModel m, int position) {
        if (!m.isRead()) {
            onMessageSaved(m, position);
        }

        // Replies and mentions open their comment thread
        if (m.isCommentReply() || m.isCommentMention() || m.isMention()) {
            // The ids are passed as strings, so a comment id of 42 becomes "42", and path2 is
            // passed as the subreddit argument.
            int postId = m.getPostId();
            int commentId = m.getCommentId();
            int replyId = m.getReplyId();
            String subreddit = m.getPath2();
            ActivityLauncher.openCommentThread(getActivity(), String.valueOf(postId), String.valueOf(commentId), String.valueOf(replyId), subreddit);
        } else {
            // When messages are shown as threads and this account did not send the message, the
            // whole conversation with the display person opens. Otherwise a message authored by
            // this account opens a new message to that person, and any other message goes to the
            // reply editor.
            if (RemoteConfig.isMessagesAsThread() && !m.isSentByMe()) {
                // Thread message
                ActivityLauncher.openThread(getContext(), m.getDisplayPerson());
            } else {
                if (m.isAuthoredByMe()) {
                    ActivityLauncher.openMessageToPerson(getContext(), m.getDisplayPerson());
                } else {
                    openReplyOrCompose(m);
                }
            }
        }
    }

    /**
     * No reply screen opens here; the view model's read flag for the message is set back to false.
     */
    @Override
    public void onMessageReply(MessageModel message, int position) {
        // mark message as unread
        viewModel.markRead(message, false);
    }

    /**
     * After confirmation, the message's author is blocked through AccountDataManager, and the
     * creator id must parse as an int. Nothing is marked read here, and cancel only closes the
     * dialog.
     */
    @Override
    public void onMessageMarkRead(final MessageModel message, final int position) {
        new MaterialDialog.Builder(getContext())
                .title(getString(R.string.title_block_user, message.getAuthorName()))
                .content(R.string.are_you_sure)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.action_block)
                .negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // block the author
                        AccountDataManager.peekInstance().blockPerson(Integer.parseInt(message.getCreator().getId()), true);
                    }
                }).show();
    }

    /**
     * Opens the report dialog; after a report is submitted, a success toast shows and the message
     * and reason are passed to AccountDataManager.saveContribution.
     */
    @Override
    public void onMessageSelected(final int position, final MessageModel message) {
        // report content
        new ReportDialog(getActivity(), position, message, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel message, String reason) {
                Toast.makeText(getActivity(), R.string.message_reported_success, Toast.LENGTH_SHORT).show();

                AccountDataManager.peekInstance().saveContribution(message, reason);
            }
        }).setupDialog();
    }

    /**
     * A long press leads to deletePrivateMessage, but only after the user confirms; cancel does
     * nothing.
     */
    @Override
    public void onMessageLongClick(final MessageModel message, final int position) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.title_delete_message)
                .content(R.string.are_you_sure)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.title_delete_message)
                .negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // delete the message
                        deletePrivateMessage(message, position);
                    }
                }).show();
    }

    /**
     * Menu types 0 to 4 are used directly as the index for CommentSortOption.fromIndex, so type 2
     * selects the sort option at index 2. Two other type values turn the unread-only filter on or
     * off, and any other type is ignored. The view model is shared, so the change reaches every
     * inbox fragment, and each one's observer in onViewCreated reloads.
     */
    protected void handleMenuItemSelected(MenuOption menuOption) {
        switch (menuOption.getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                viewModel.getSort().setValue(CommentSortOption.fromIndex(menuOption.getType()));
                break;
            case 342232:
                viewModel.getUnreadOnly().setValue(true);
                break;
            case 12445:
                viewModel.getUnreadOnly().setValue(false);
                break;
        }
    }

    /**
     * Only the request started by openReply (code 20) that ends with RESULT_OK sends anything. The
     * text comes from the result's reply_text extra and goes to the contribution stored before the
     * reply screen opened; other results go only to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // if the request was a reply request, send the reply
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // Get the prefilled text
            String prefilledText = data.getStringExtra("reply_text");
            // Enqueue the reply
            sendReply(contribution, prefilledText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // Restore the item being replied to, so a result after recreation still has its target.
        if (savedInstanceState != null) {
            // The contribution is saved wrapped in an Intent, so it is read back from that
            // Intent's extras. The class loader must be set first, or the bundle cannot rebuild
            // the ContributionModel parcelable.
            Intent saved = savedInstanceState.getParcelable("reply_contribution");
            Bundle extras = saved != null ? saved.getExtras() : null;
            if (extras != null) {
                extras.setClassLoader(ContributionModel.class.getClassLoader());
                contribution = (ContributionModel) extras.get("contribution");
            }
        }

        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * When no reply target is set nothing is saved, and onCreate then leaves contribution null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (contribution != null)
            outState.putParcelable("reply_contribution", new Intent().putExtra("contribution", contribution));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the submission menu; onOptionsItemSelected handles its items.
        inflater.inflate(R.menu.menu_submission, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        // Must run before any bound view is used below, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // The adapter reports message actions back to this fragment through the MessageListener
        // callbacks.
        adapter = new ThingAdapter(ImageLoader.with(this));
        adapter.setMessageLayout(R.layout.message_listitem_view);
        adapter.setMessageListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        endlessScrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                startLoading();
            }

        };
        recyclerView.addOnScrollListener(endlessScrollListener);

        recyclerView.setEmptyView(mEmptyView);
        recyclerView.applyPadding();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(AppUtils.createPostLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setColorSchemeResources(R.color.accent);
        // A swipe refresh calls stopLoading, which runs setLoading(false): the empty view hides,
        // the progress view shows, and the subclass's load runs with false. The spinner stops in
        // hideLoadingIndicators the next time the observed list changes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                stopLoading();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null, which is why later helpers check them before use.
        unbinder.unbind();
    }

    /**
     * Whichever item is handled, the result is the superclass's.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_x_settings_inbox_settings) {
            // Open Inbox Settings
            ActivityLauncher.openMessageSettings(getContext());
        } else if (id == R.id.action_x_submission_more) {
            // The "more" item shows the home menu options in a dialog, and each choice goes to
            // handleMenuItemSelected.
            List<MenuOption> menuOptions = MenuOptions.createHomeMenu();
            showDialogMenu(menuOptions);
        } else if (id == R.id.action_refresh) {
            viewModel.refresh();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so all inbox fragments under it share one InboxViewModel and the
        // same sort and unread-only values.
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        viewModel = viewModelProvider.get(InboxViewModel.class);

        // A change to either value triggers setLoading(false). LiveData also delivers a value that
        // is already set when the observer registers, so this can load right away.
        viewModel.getUnreadOnly().observe(getViewLifecycleOwner(), unreadOnly -> stopLoading());
        viewModel.getSort().observe(getViewLifecycleOwner(), sortOption -> stopLoading());
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside tap, so it closes only when an
     * option is chosen; each call replaces the stored dialog reference.
     */
    protected void showDialogMenu(List<MenuOption> options) {
        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuItemSelected(option);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(options);

        dialog = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    /**
     * Method to open the write a reply view
     */
    public void openReplyOrCompose(ContributionModel c) {
        // Stored before either editor opens, so onActivityResult and saved state have the target.
        this.contribution = c;

        // With the advanced editor, ReplyActivity opens with no prefill; otherwise the quick reply
        // fragment opens, and the host must be an AppCompatActivity or the cast throws.
        if (SettingsUtils.getInstance().isAdvancedEditorAvailable())
            openReply("");
        else
            QuickReplyFragment.open((AppCompatActivity) getActivity(), this.contribution);
    }

    /**
     * onMessageDelete also calls this for unread messages before opening them.
     */
    @Override
    public void onMessageSaved(MessageModel message, int position) {
        // mark message as read
        viewModel.markRead(message, true);

        // cancel its notification
        MessageNotifier.cancelMessage(getContext(), message);
    }

    /**
     * Subclasses call one of these three helpers from setLoading, and the flag reaches the view
     * model unchanged.
     */
    protected void setMessagesLoading(boolean loading) {
        viewModel.loadPrivateMessages(loading);
    }

    protected void setRepliesLoading(boolean loading) {
        viewModel.loadReplies(loading);
    }

    /**
     * Each subclass calls this when its observed list changes, ending both the swipe spinner and
     * the progress view; the null checks cover a cleared view.
     */
    protected void hideLoadingIndicators() {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        if (progressView != null)
            progressView.hide();
    }

    protected void setMentionsLoading(boolean loading) {
        viewModel.loadMentions(loading);
    }
}
