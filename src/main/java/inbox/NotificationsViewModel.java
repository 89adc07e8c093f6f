package inbox;

import app.account.AccountDataManager;

import api.LemmyApi;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.EditNotificationState;
import com.melvevo.lemmy.datatypes.NotificationsItemView;
import com.melvevo.lemmy.datatypes.NotificationsMarkAllReadResponse;
import com.melvevo.lemmy.datatypes.NotificationsResponse;
import com.melvevo.lemmy.datatypes.enums.NotificationStatusType;
import com.melvevo.lemmy.ui.notifications.NotificationModel;

import counts.InboxCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger;

/**
 * PieFed notifications of the notifications screen, shared by the activity and its lists: the
 * pages loaded so far, the status filter and the unread counts of the tabs.
 */
public class NotificationsViewModel extends ViewModel {
    private final MutableLiveData<List<NotificationModel>> notifications = new MutableLiveData<>();

    /**
     * Holds a value from the start, so each list observing it makes its first load.
     */
    private final MutableLiveData<NotificationStatusEvent> statusEvents = new MutableLiveData<>(new NotificationStatusEvent(NotificationStatusType.All));

    private final MutableLiveData<InboxCount> counts = new MutableLiveData<>();

    private final Executor executor = Executors.newSingleThreadExecutor();

    private int page = 1;

    public MutableLiveData<List<NotificationModel>> getNotifications() {
        return notifications;
    }

    public MutableLiveData<NotificationStatusEvent> getStatusEvents() {
        return statusEvents;
    }

    public MutableLiveData<InboxCount> getCounts() {
        return counts;
    }

    /**
     * A next page is appended; otherwise the first page replaces the list and the counts are
     * fetched again.
     */
    public void load(final boolean nextPage) {
        page = nextPage ? page + 1 : 1;

        Map<String, String> params = new HashMap<>();
        params.put("status", statusEvents.getValue().getStatus().name());
        params.put("page", String.valueOf(page));
        LemmyApi.enqueue(LemmyApi.getInstance().getService().listNotifications(params), new LemmyApi.ResultCallback<NotificationsResponse>() {
            @Override
            public void onSuccess(NotificationsResponse result) {
                List<NotificationModel> current = notifications.getValue();
                if (current == null || !nextPage) {
                    current = new ArrayList<>();
                }
                current.addAll(NotificationModel.fromViews(result.getItems()));
                notifications.postValue(current);
            }

            @Override
            public void onError(LemmyException error) {
                Logger.error(error);
                // The list is posted again, so the lists stop their loading indicators.
                notifications.postValue(notifications.getValue() != null ? notifications.getValue() : new ArrayList<NotificationModel>());
            }
        });

        if (!nextPage) {
            loadCounts();
        }
    }

    private void loadCounts() {
        // A server answer arriving after the model is cleared loads no counts.
        if (((ExecutorService) executor).isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    counts.postValue(AccountDataManager.peekInstance().fetchUnreadCounts());
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ((ExecutorService) executor).shutdown();
    }

    /**
     * The notification is replaced in the list by the server's answer, and the counts follow.
     */
    public void markRead(NotificationModel notification, boolean read) {
        EditNotificationState state = new EditNotificationState();
        state.setNotif_id(Integer.parseInt(notification.getId()));
        state.setRead_state(read);
        LemmyApi.enqueue(LemmyApi.getInstance().getService().updateNotificationState(state), new LemmyApi.ResultCallback<NotificationsItemView>() {
            @Override
            public void onSuccess(NotificationsItemView result) {
                List<NotificationModel> current = new ArrayList<>(notifications.getValue());
                NotificationModel updated = new NotificationModel(result);
                int index = current.indexOf(notification);
                if (index != -1) {
                    current.set(index, updated);
                }
                notifications.postValue(current);
                loadCounts();
            }

            @Override
            public void onError(LemmyException error) {
                Logger.error(error);
            }
        });
    }

    public void markAllRead() {
        LemmyApi.enqueue(LemmyApi.getInstance().getService().markAllNotificationsRead(), new LemmyApi.ResultCallback<NotificationsMarkAllReadResponse>() {
            @Override
            public void onSuccess(NotificationsMarkAllReadResponse result) {
                load(false);
            }

            @Override
            public void onError(LemmyException error) {
                Logger.error(error);
            }
        });
    }
}
