/*
 * Shows one inbox category as a scrollable list of messages and turns list gestures and menu
 * choices into calls on a ContributionListPresenter. The presenter loads pages and reports back
 * through the ContributionListView callbacks, such as refresh, more items, progress and toasts.
 * The fragment owns the `messages` list, and the inner adapter reads that list directly.
 * Read-state changes update the message in place, tell the presenter, and push adjusted unread
 * counts through applyMessageFilter. Across configuration changes the presenter is stored in
 * ObjectCache under cacheKey and fetched again in onCreateView, so an existing list can be reused
 * instead of reloaded.
 */
package com.melvevo.reddit.ui.messages.fragment;

import base.BaseFragment;

import app.listeners.MessageListener;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommentSortOption;
import app.util.EndlessScrollListener;
import app.util.LegacyEndlessScrollListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.config.RemoteConfig;
import app.menu.MenuOptions;
import app.notification.MessageNotifier;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.GetRepliesResponse;
import com.melvevo.lemmy.datatypes.MarkAllAsRead;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.adapters.MessageViewHolder;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.ReportDialog;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import presenter.ContributionListPresenter;
import presenter.ContributionListView;

import counts.InboxCount;

import retrofit2.Call;
import retrofit2.Callback;

import api.ApiError;
import api.LemmyApi;

import cache.ObjectCache;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.RequestManager;

public class ContributionListFragment extends BaseFragment implements ContributionListView, MessageListener {
    /**
     * Read from the "inbox_type" argument in onCreate and handed to presenter.start on a fresh
     * load; stays null when the argument is absent.
     */
    String inboxType;
    @BindView(R.id.rv_contributions)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyStateView mEmptyView;
    @BindView(R.id.progress_view)
    ProgressView progressView;
    /**
     * Both paging listeners are built in setupRecyclerView, but only one is registered, chosen by
     * RemoteConfig.isPaginatorNew(). Each one calls presenter.loadMore when the end of the list is
     * reached.
     */
    LegacyEndlessScrollListener linearScrollListener;
    EndlessScrollListener pagingScrollListener;
    /**
     * Kept so the menu callback can close the dialog, because the dialog is built with
     * autoDismiss(false) and would otherwise stay open after a choice.
     */
    MaterialDialog menuDialog;
    MenuItem sortMenuItem;
    MenuItem markAllReadMenuItem;
    protected ContributionListFragment.ContributionAdapter adapter;
    /**
     * The adapter reads this field on every call rather than holding its own copy.
     * onMessagesRefreshed replaces the reference, which is why a new adapter is built at the same
     * time.
     */
    protected ArrayList<MessageModel> messages = new ArrayList<>();
    private Unbinder unbinder;
    private ContributionListPresenter presenter;
    /**
     * Set to the host activity in onAttach and cleared in onDetach; click and delete callbacks
     * forward to it, so they rely on the fragment being attached.
     */
    OnContributionClickListener listener;

    public ContributionListFragment() {
    }

    /**
     * Stores the inbox type under "inbox_type" so onCreate can read it back, including after the
     * system recreates the fragment from its arguments.
     */
    public static ContributionListFragment newInstance(String inboxType) {
        ContributionListFragment fragment = new ContributionListFragment();
        Bundle args = new Bundle();
        args.putString("inbox_type", inboxType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A pull asks the presenter to reload; the spinner is switched off later, in
     * onMessagesRefreshed, not here.
     */
    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_primary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ContributionListFragment.this.presenter.reload();
            }
        });
    }

    private void showOptionsMenu() {
        List<MenuOption> menuOptions = MenuOptions.createHomeMenu();
        this.showDialogMenu(menuOptions);
    }

    /**
     * Passes the counts to AppUtils.updateInboxFilter; only when the total is zero are the modmail
     * and inbox summary notifications cancelled as well.
     */
    private void applyMessageFilter(InboxCount state) {
        AppUtils.updateInboxFilter(this.getContext(), state);
        if (state.getTotalCount() == 0) {
            // Cancel all notifications on bar
            MessageNotifier.cancelModmailSummary(this.getContext());
            MessageNotifier.cancelInboxSummary(this.getContext());
        }
    }

    /**
     * Option types 0 to 4 become a CommentSortOption by index, 12445 turns the unread-only filter
     * off and 342232 turns it on. Each handled branch reloads so the list matches the new setting;
     * any other type does nothing and triggers no reload.
     */
    private void handleMenuItemSelected(MenuOption menuItem) {
        switch (menuItem.getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                this.presenter.setSortType(CommentSortOption.fromIndex(menuItem.getType()));
                this.presenter.reload();
                break;
            case 12445:
                this.presenter.setUnreadOnly(false);
                this.presenter.reload();
                break;
            case 342232:
                this.presenter.setUnreadOnly(true);
                this.presenter.reload();
        }

    }

    /**
     * Needs the views bound by ButterKnife, so it runs after bind in onCreateView. The presenter
     * field is only read later, when a load-more fires, so it may still be unset at this point.
     */
    private void setupRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mRecyclerView.getContext());
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addItemDecoration(AppUtils.createPostLayoutManager(this.getContext()));

        this.linearScrollListener = new LegacyEndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                ContributionListFragment.this.presenter.loadMore();
            }
        };

        this.pagingScrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                ContributionListFragment.this.presenter.loadMore();
            }
        };

        // Only one listener is attached; the other still exists and is reset on refresh, but it
        // never receives scroll events.
        mRecyclerView.addOnScrollListener(RemoteConfig.isPaginatorNew() ? pagingScrollListener : linearScrollListener);

        this.mEmptyView.setIconDrawable(R.drawable.ic_messages_empty);
        // With the empty view set, the list shows the icon and empty state whenever the adapter
        // reports zero items.
        mRecyclerView.setEmptyView(this.mEmptyView);
        mRecyclerView.applyPadding();
    }

    /**
     * Returns without showing anything when the fragment has no context. A selection is handled
     * first, and only then is the dialog dismissed.
     */
    private void showDialogMenu(List<MenuOption> options) {
        if (this.getContext() == null) {
            return;
        }

        MenuView menuView = new MenuView(this.getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuItem) {
                ContributionListFragment.this.handleMenuItemSelected(menuItem);
                if (ContributionListFragment.this.menuDialog != null) {
                    ContributionListFragment.this.menuDialog.dismiss();
                }

            }
        });
        menuView.setMenuOptions(options);
        this.menuDialog = (new MaterialDialog.Builder(this.getContext())).customView(menuView, false).autoDismiss(false).show();
    }

    private void markReadOnServer(MessageModel msg, int position) {
        AccountDataManager.peekInstance().blockPerson(Integer.parseInt(msg.getCreator().getId()), true);
    }

    /**
     * The presenter is asked to delete the message even when the position is out of range. The
     * local list and adapter change only for a valid index; for example, with 3 messages, position
     * 3 leaves the list as it is.
     */
    private void removeMessage(MessageModel msg, int position) {
        if (this.presenter != null) {
            this.presenter.deleteMessage(msg);
        }
        if (this.messages != null && position >= 0 && position < this.messages.size()) {
            this.messages.remove(position);
            this.adapter.notifyItemRemoved(position);
        }

    }

    /**
     * Starts from the account's cached unread counts and replaces one counter chosen by message
     * type: type 0 sets the message count, 1 the comment count, 2 or 3 the mention count. Any
     * other type returns the cached counts unchanged.
     */
    private InboxCount createInboxState(int type, int count) {
        InboxCount inboxState = AccountDataManager.peekInstance().getUnreadCounts();
        if (type == 0) {
            inboxState.setMessageCount(count);
        }

        if (type == 2 || type == 3) {
            inboxState.setMentionCount(count);
        }

        if (type == 1) {
            inboxState.setCommentCount(count);
        }

        return inboxState;
    }

    /**
     * Builds a fresh adapter each time, bound to whatever list the `messages` field holds now. The
     * field is assigned even without a RecyclerView, so onMoreMessages can still find it.
     */
    protected void setupAdapter() {
        adapter = new ContributionListFragment.ContributionAdapter(ImageLoader.with(this));
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void hideProgress() {
        if (this.progressView != null) {
            progressView.stopAnimation();
        }
    }

    /**
     * An unread message is first passed through onMessageSaved, so its counters and notification
     * are updated before the host handles the deletion.
     */
    @Override
    public void onMessageDelete(MessageModel msg, int position) {
        if (!msg.isRead()) {
            onMessageSaved(msg, position);
        }

        this.listener.onContributionDelete(msg);
    }

    /**
     * The adapter appends to the shared list and sends the insert notification itself; before any
     * adapter exists, the page is ignored.
     */
    @Override
    public void onMoreMessages(ArrayList<MessageModel> messages) {
        if (this.adapter != null) {
            this.adapter.addMessages(messages);
        }
    }

    /**
     * Flags the message unread and stores it back when the position is in range. It then tells the
     * presenter and sets the counter for the message's type to 1.
     */
    @Override
    public void onMessageReply(MessageModel msg, int position) {
        msg.setRead(false);
        if (this.messages != null && position >= 0 && position < this.messages.size()) {
            this.messages.set(position, msg);
        }

        this.presenter.markMessageUnread(msg);
        this.applyMessageFilter(this.createInboxState(msg.getType(), 1));
    }

    /**
     * The confirmation title includes the author's name; only the positive button acts, and cancel
     * simply closes the dialog.
     */
    @Override
    public void onMessageMarkRead(final MessageModel msg, final int position) {
        (new MaterialDialog.Builder(this.getContext())).title(this.getString(R.string.confirmation_mark_read, new Object[]{msg.getAuthorName()})).content(R.string.confirmation_message)
                .positiveColor(AppConstants.paletteColor13).positiveText(R.string.dialog_ok).negativeText(R.string.dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ContributionListFragment.this.markReadOnServer(msg, position);
                    }
                }).show();
    }

    /**
     * Stops the swipe spinner and resets both paging listeners, so the next scroll to the end
     * starts counting pages again. It then swaps in the new list and rebuilds the adapter around
     * it.
     */
    @Override
    public void onMessagesRefreshed(ArrayList<MessageModel> messages) {
        if (this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setRefreshing(false);
        }

        if (this.linearScrollListener != null) {
            this.linearScrollListener.resetState(0, false);
        }

        if (this.pagingScrollListener != null) {
            this.pagingScrollListener.reset();
        }

        this.messages = messages;
        this.setupAdapter();
    }

    /**
     * After a report is submitted, a toast is shown and the contribution and reason are handed to
     * AccountDataManager.saveContribution.
     */
    @Override
    public void onMessageSelected(int position, MessageModel msg) {
        (new ReportDialog(this.getActivity(), position, msg, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel msg, String reason) {
                Toast.makeText(ContributionListFragment.this.getActivity(), R.string.report_sent, Toast.LENGTH_SHORT).show();
                AccountDataManager.peekInstance().saveContribution(msg, reason);
            }
        })).setupDialog();
    }

    /**
     * Only the positive button removes the message; the other button closes the dialog without
     * changes.
     */
    @Override
    public void onMessageLongClick(final MessageModel msg, final int position) {
        (new MaterialDialog.Builder(this.getContext())).title(R.string.remove_message).content(R.string.confirmation_message).positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.remove_message).negativeText(R.string.dialog_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ContributionListFragment.this.removeMessage(msg, position);
                    }
                }).show();
    }

    @Override
    public void onMessageClick(MessageModel msg, int position) {
        this.listener.onContributionClick(msg);
    }


    /**
     * The cast is checked here so that a host without OnContributionClickListener fails at attach,
     * with the activity named in the message, instead of at the first click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            this.listener = (ContributionListFragment.OnContributionClickListener) this.getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(this.getActivity() + " must implement OnContributionClickListener");
        }
    }

    /**
     * setHasOptionsMenu is needed for onCreateOptionsMenu and onOptionsItemSelected to be called
     * for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null && this.getArguments().containsKey("inbox_type")) {
            this.inboxType = this.getArguments().getString("inbox_type");
        }

        this.setHasOptionsMenu(true);
    }

    /**
     * The sort and mark-all-read items are kept in fields after inflation so they can be reached
     * later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_messages, menu);
        this.sortMenuItem = menu.findItem(R.id.action_sort);
        this.markAllReadMenuItem = menu.findItem(R.id.action_mark_all_read);
    }

    /**
     * Order matters: views are bound before the list and refresh setup, and the presenter is
     * restored before it is used. The old list is reused only when there is saved state and a
     * cached presenter was found. Otherwise, for example on first open or when the cache has no
     * entry, presenter.start loads afresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_messages, container, false);
        this.unbinder = ButterKnife.bind(this, v);
        this.setupRecyclerView();
        this.setupSwipeRefresh();
        boolean restored = this.restorePresenter();
        if (savedInstanceState != null && restored) {
            this.messages = this.presenter.getMessages();
            this.setupAdapter();
            return v;
        } else {
            this.presenter.start(this.inboxType);
            return v;
        }
    }

    /**
     * Clears the retained flag that onSaveInstanceState set before caching the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.setRetained(false);
        }

    }

    /**
     * Unbinding sets the bound view fields to null, which is why progress and refresh callbacks
     * check those fields before use.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Handled items still go on to super, and its result is what is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_mark_all_read) {
            markAllAsRead();
        } else if (itemId == R.id.action_settings) {
            ActivityLauncher.openMessageSettings(this.getContext());
        } else if (itemId == R.id.action_sort) {
            this.showOptionsMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Bound to the empty state's refresh button through the view binding; the empty view is hidden
     * before the reload starts.
     */
    @OnClick(R.id.emptyRefreshButton)
    public void onRefresh() {
        mEmptyView.setVisibility(View.GONE);
        presenter.reload();
    }

    /**
     * The view is attached again before presenter.onResume, so any callbacks it triggers reach
     * this fragment; both calls come before super.onResume.
     */
    @Override
    public void onResume() {
        if (this.presenter != null) {
            this.presenter.attachView(this);
            this.presenter.onResume();
        }

        super.onResume();
    }

    /**
     * Copies the current list into the presenter, marks it retained and caches it under cacheKey,
     * the same key restorePresenter reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.presenter != null) {
            this.presenter.saveMessages(this.messages);
            this.presenter.setRetained(true);
            ObjectCache.getInstance().put(this.cacheKey, this.presenter);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Marks the message read locally and in the list when the position is valid, tells the
     * presenter, and cancels its notification. It then sets the counter for the message's type to
     * -1 through createInboxState.
     */
    @Override
    public void onMessageSaved(MessageModel msg, int position) {
        msg.setRead(true);
        if (this.messages != null && position >= 0 && position < this.messages.size()) {
            this.messages.set(position, msg);
        }

        this.presenter.markMessageRead(msg);
        MessageNotifier.cancelMessage(this.getContext(), msg);
        this.applyMessageFilter(this.createInboxState(msg.getType(), -1));
    }

    /**
     * The literal 1 is the value of Toast.LENGTH_LONG; when the fragment is detached, nothing is
     * shown.
     */
    @Override
    public void showToast(String messageString) {
        if (this.getContext() != null) {
            Toast.makeText(this.getContext(), messageString, 1).show();
        }

    }

    /**
     * Returns true only when ObjectCache already held a presenter under cacheKey; otherwise a new
     * presenter is created. In both cases this fragment is attached as its view.
     */
    public boolean restorePresenter() {
        boolean restored = true;
        this.presenter = (ContributionListPresenter) ObjectCache.getInstance().get(this.cacheKey);
        if (this.presenter == null) {
            restored = false;
            this.presenter = new ContributionListPresenter();
        }

        this.presenter.attachView(this);
        return restored;
    }

    @Override
    public void showProgress() {
        if (this.progressView != null) {
            progressView.startAnimation();
        }
    }

    /**
     * An inner class that reads the fragment's `messages` field directly. getItemViewType returns
     * only 5, for private messages, or 2; the other type constants take no part in that choice.
     */
    public class ContributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RequestManager imageLoader;
        private final int viewTypeReserved0 = 0;
        private final int viewTypeReserved1 = 1;
        private final int viewTypeMessage = 2;
        private final int viewTypeReserved3 = 3;
        private final int viewTypeCompact = 4;
        private final int viewTypeUnread = 5;

        public ContributionAdapter(RequestManager imageLoader) {
            this.imageLoader = imageLoader;
        }

        /**
         * Appends to the shared list, then notifies the range starting at the old size. For
         * example, 10 existing and 5 new items gives an insert at 10 with a count of 5.
         */
        public void addMessages(ArrayList<MessageModel> messagesToAdd) {
            messages.addAll(messagesToAdd);
            notifyItemRangeInserted(messages.size() - messagesToAdd.size(), messagesToAdd.size());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            MessageModel msg = messages.get(position);
            if (msg.isPrivateMessage()) {
                return viewTypeUnread;
            }

            return viewTypeMessage;
        }

        /**
         * Types 2, 4 and 5 all bind the message at this position with the shared image loader.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            switch (h.getItemViewType()) {
                case 2:
                case 4:
                case 5:
                    MessageModel msg = messages.get(position);
                    ((MessageViewHolder) h).bind(msg, imageLoader);
            }
        }

        /**
         * Picks a card layout for types 2, 4 and 5, each wrapped in a MessageViewHolder that
         * reports events to this fragment; any other type returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 2: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_card, parent, false);
                    return new MessageViewHolder(view, ContributionListFragment.this);
                }
                case 4: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_card_compact, parent, false);
                    return new MessageViewHolder(view, ContributionListFragment.this);
                }
                case 5: {
                    View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_card_unread, parent, false);
                    return new MessageViewHolder(mView, ContributionListFragment.this);
                }
                default:
                    return null;
            }
        }

        /**
         * Message holders get recycle() called when their view is recycled; other holders are left
         * to the default handling.
         */
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder instanceof MessageViewHolder) {
                ((MessageViewHolder) holder).recycle();
            }

        }
    }

    /**
     * Implemented by the host activity and checked in onAttach; click and delete events on list
     * items are forwarded here.
     */
    public interface OnContributionClickListener {
        void onContributionDelete(ContributionModel msg);

        void onContributionClick(ContributionModel msg);
    }


    /**
     * Sends a MarkAllAsRead request carrying the account's jwt and handles the reply
     * asynchronously. Failures and unsuccessful responses are shown as toasts.
     */
    public void markAllAsRead(){
        MarkAllAsRead markAllAsRead = new MarkAllAsRead();
        markAllAsRead.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        LemmyApi.getInstance().getService().markAllAsRead(markAllAsRead).enqueue(new Callback<GetRepliesResponse>() {
            @Override
            public void onFailure(Call<GetRepliesResponse> call, Throwable t) {
                ContributionListFragment.this.showToast((new LemmyException(t)).toString());
            }

            @Override
            public void onResponse(Call<GetRepliesResponse> call, Response<GetRepliesResponse> response) {
                if (!response.isSuccessful()) {
                    ContributionListFragment.this.showToast(ApiError.fromResponse(response).toString());
                } else {
                    // Each unread item goes through onMessageSaved and is redrawn, and
                    // applyMessageFilter receives a new InboxCount on every pass of the loop.
                    for (int i = 0; i < messages.size(); i++) {
                        MessageModel model = messages.get(i);
                        if (!model.isRead()) {
                            onMessageSaved(model, i);
                            adapter.notifyItemChanged(i);
                        }
                        applyMessageFilter(new InboxCount());
                    }
                }
            }
        });
    }
}
