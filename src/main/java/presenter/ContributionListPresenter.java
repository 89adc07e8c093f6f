/*
 * Loads one inbox list page by page through an InboxLoader and hands the pages to an attached
 * view. reload builds a fresh loader with the current unread filter and sort, and loadMore
 * advances the same loader; both go through load. load sets the loading flag and keeps the stored
 * message list current even when no view is attached, so a recreated view can take the list back.
 * Read and unread marks run on a background executor, and deletes go to the API, with failures
 * shown as toasts.
 */
package presenter;

import app.account.AccountDataManager;
import app.presenter.BasePresenter;
import app.search.ResultCallback;
import app.util.AppUtils;
import app.util.CommentSortOption;

import api.LemmyApi;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.DeletePrivateMessage;
import com.melvevo.lemmy.datatypes.PrivateMessageResponse;
import com.melvevo.lemmy.ui.inbox.InboxLoader;
import com.melvevo.reddit.models.reddit.MessageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import logging.Logger;

/**
 * One list of the legacy inbox ("sent" for comment replies, "mentions" or "messages"), paged.
 * The list handed to onMessagesRefreshed is the one the view shows and adds its next pages to; it
 * is handed back with saveMessages when the view is recreated.
 */
public class ContributionListPresenter extends BasePresenter<ContributionListView> {
    /**
     * One thread runs the mark-read calls in the order they were made, off the caller's thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private String inboxType;
    private boolean unreadOnly;
    private CommentSortOption sortType;
    private ArrayList<MessageModel> messages = new ArrayList<>();
    /**
     * Stays null until start has run; loadMore uses it without a check, so it needs start first.
     */
    private InboxLoader<?> loader;

    public void start(String inboxType) {
        this.inboxType = inboxType;
        reload();
    }

    /**
     * Starts again from the first page with the current filter and sort.
     */
    public void reload() {
        if (loader != null) {
            loader.cancel();
        }
        loader = InboxLoader.create(inboxType);
        // setUnreadOnly and setSortType only store their values; they take effect here, when a new
        // loader is built.
        loader.setUnreadOnly(unreadOnly);
        loader.setSort(sortType);
        load(false);
    }

    public void loadMore() {
        loader.nextPage();
        load(true);
    }

    private void load(final boolean more) {
        // The flag lets onResume skip a reload while this request is still running; it is cleared
        // on both success and error.
        setLoading(true);
        if (isViewAttached()) {
            getView().showProgress();
        }

        loader.load(new ResultCallback<MessageModel>() {
            @Override
            public void onReceived(List<MessageModel> results) {
                setLoading(false);
                ArrayList<MessageModel> page = new ArrayList<>(results);
                if (!more) {
                    // A first page replaces the stored list with a new list object rather than
                    // clearing the old one.
                    messages = page;
                }
                if (!isViewAttached()) {
                    // With no view attached, nothing else would keep this page, so it is appended
                    // to the stored list that getMessages returns later. With a view attached, the
                    // view adds the page itself.
                    if (more) {
                        messages.addAll(page);
                    }
                    return;
                }

                getView().hideProgress();
                if (more) {
                    getView().onMoreMessages(page);
                } else {
                    // The view receives the stored list object itself, not a copy.
                    getView().onMessagesRefreshed(messages);
                }
            }

            @Override
            public void onError(Exception error) {
                setLoading(false);
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showToast(AppUtils.getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Loads again when the list is still empty and nothing is loading, e.g. after a failed load.
     */
    public void onResume() {
        if (messages.isEmpty() && !isLoading()) {
            reload();
        }
    }

    public void deleteMessage(MessageModel message) {
        DeletePrivateMessage deletePrivateMessage = new DeletePrivateMessage();
        // This needs a signed-in account, because the current account's token authorizes the
        // delete.
        deletePrivateMessage.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        deletePrivateMessage.setDeleted(true);
        // Message ids are held as strings; a non-numeric id throws NumberFormatException here,
        // before any request is made.
        deletePrivateMessage.setPrivate_message_id(Integer.parseInt(message.getId()));
        LemmyApi.enqueue(LemmyApi.getInstance().getService().deletePrivateMessage(deletePrivateMessage), new LemmyApi.ResultCallback<PrivateMessageResponse>() {
            @Override
            public void onSuccess(PrivateMessageResponse result) {
            }

            @Override
            public void onError(LemmyException error) {
                if (isViewAttached()) {
                    getView().showToast(error.getErrorMessage());
                }
            }
        });
    }

    public void markMessageRead(MessageModel message) {
        markRead(message, true);
    }

    public void markMessageUnread(MessageModel message) {
        markRead(message, false);
    }

    private void markRead(final MessageModel message, final boolean read) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are logged and otherwise dropped; the view is not told.
                    AccountDataManager.peekInstance().markMessageRead(message, read);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    public void setUnreadOnly(boolean unreadOnly) {
        this.unreadOnly = unreadOnly;
    }

    public void setSortType(CommentSortOption sortType) {
        this.sortType = sortType;
    }

    public ArrayList<MessageModel> getMessages() {
        return messages;
    }

    /**
     * getMessages and saveMessages pass the same list object both ways, so the view and the
     * presenter share one list across recreation.
     */
    public void saveMessages(ArrayList<MessageModel> messages) {
        this.messages = messages;
    }
}
