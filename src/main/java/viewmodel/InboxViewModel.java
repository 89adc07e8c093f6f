package viewmodel;

import app.account.AccountDataManager;
import app.message.SendMessageTask;
import app.search.ResultCallback;
import app.util.CommentSortOption;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.ui.inbox.InboxLoader;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.ui.comments.CommentTask;

import net.dean.jraw.models.Captcha;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger;

/**
 * The Lemmy inbox shared by the inbox tabs of one activity: comment replies, mentions and private
 * messages, each paged on its own, with one sort and one unread-only filter for all of them.
 */
public class InboxViewModel extends ViewModel {
    private final MutableLiveData<List<MessageModel>> replies = new MutableLiveData<>();
    private final MutableLiveData<List<MessageModel>> mentions = new MutableLiveData<>();
    private final MutableLiveData<List<MessageModel>> privateMessages = new MutableLiveData<>();

    /**
     * Holds a value from the start, so each tab observing it makes its first load.
     */
    private final MutableLiveData<Boolean> unreadOnly = new MutableLiveData<>(false);

    /**
     * Unset until the user picks a sort; the server then sorts by new.
     */
    private final MutableLiveData<CommentSortOption> sort = new MutableLiveData<>();

    private final Executor executor = Executors.newSingleThreadExecutor();

    private InboxLoader<?> repliesLoader;
    private InboxLoader<?> mentionsLoader;
    private InboxLoader<?> messagesLoader;

    /**
     * A next page is appended to the list; otherwise a new loader starts from the first page with
     * the current filter and sort, and its page replaces the list.
     */
    private InboxLoader<?> load(String inboxType, InboxLoader<?> loader, final MutableLiveData<List<MessageModel>> target, final boolean nextPage) {
        if (nextPage && loader != null) {
            loader.nextPage();
        } else {
            if (loader != null) {
                loader.cancel();
            }
            loader = InboxLoader.create(inboxType);
            loader.setUnreadOnly(Boolean.TRUE.equals(unreadOnly.getValue()));
            loader.setSort(sort.getValue());
        }

        loader.load(new ResultCallback<MessageModel>() {
            @Override
            public void onReceived(List<MessageModel> results) {
                List<MessageModel> current = target.getValue();
                if (current == null || !nextPage) {
                    current = new ArrayList<>();
                }
                current.addAll(results);
                target.postValue(current);
            }

            @Override
            public void onError(Exception error) {
                Logger.error(error);
                // The list is posted again, so the tab stops its loading indicators.
                target.postValue(target.getValue() != null ? target.getValue() : new ArrayList<MessageModel>());
            }
        });
        return loader;
    }

    public MutableLiveData<List<MessageModel>> getReplies() {
        return replies;
    }

    public MutableLiveData<List<MessageModel>> getMentions() {
        return mentions;
    }

    public MutableLiveData<List<MessageModel>> getPrivateMessages() {
        return privateMessages;
    }

    public MutableLiveData<Boolean> getUnreadOnly() {
        return unreadOnly;
    }

    public MutableLiveData<CommentSortOption> getSort() {
        return sort;
    }

    public void loadReplies(boolean nextPage) {
        repliesLoader = load("replies", repliesLoader, replies, nextPage);
    }

    public void loadMentions(boolean nextPage) {
        mentionsLoader = load("mentions", mentionsLoader, mentions, nextPage);
    }

    public void loadPrivateMessages(boolean nextPage) {
        messagesLoader = load("messages", messagesLoader, privateMessages, nextPage);
    }

    public void reloadMessages() {
        loadPrivateMessages(false);
    }

    public void refresh() {
        loadReplies(false);
        loadMentions(false);
        loadPrivateMessages(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ((ExecutorService) executor).shutdown();
    }

    /**
     * The model changes at once; the server is told in the background.
     */
    public void markRead(final MessageModel message, final boolean read) {
        message.setRead(read);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountDataManager.peekInstance().markMessageRead(message, read);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    /**
     * A private message is answered with a private message to its author; anything else with a
     * comment reply.
     */
    public void sendReply(ContributionModel contribution, String text) {
        if (contribution instanceof MessageModel && ((MessageModel) contribution).isPrivateMessage()) {
            new SendMessageTask(contribution.getCreator().getId(), null, text, null, null, new SendMessageTask.SendMessageCallback() {
                @Override
                public void showError(String error) {
                    Logger.error(error);
                }

                @Override
                public void onCaptchaRequired(Captcha captchaObject) {
                }

                @Override
                public void onSent(MessageModel message) {
                    reloadMessages();
                }

                @Override
                public void onError(Exception e) {
                    Logger.error(e);
                }
            }).execute();
        } else {
            new CommentTask(contribution, text, 0, null, new CommentTask.CommentListener() {
                @Override
                public void onError(Exception e, String reason, ContributionModel m, int position, String extraText) {
                    Logger.error("Reply not sent: %s", e);
                }

                @Override
                public void onSuccess(CommentModel comment, int position) {
                }
            }).execute();
        }
    }
}
