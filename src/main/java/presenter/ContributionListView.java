package presenter;

import com.melvevo.reddit.models.reddit.MessageModel;

import views.BaseView;

import java.util.ArrayList;

/**
 * View of ContributionListPresenter: a refreshed list replaces the shown one, a next page is added
 * to it.
 */
public interface ContributionListView extends BaseView {
    void onMessagesRefreshed(ArrayList<MessageModel> messages);

    void onMoreMessages(ArrayList<MessageModel> messages);

    void showToast(String message);
}
