/*
 * Holds the draft list as LiveData for the UI. loadDrafts posts a loading state, followed by
 * either the list or an error message, and deleteDraft removes the draft from a copy of the
 * current list once the delete succeeds. Each call creates a new DraftTaskRunner, so a call never
 * cancels tasks started by an earlier one.
 */
package app.draft;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.state.Resource;
import app.util.AppUtils;

import com.melvevo.reddit.models.reddit.DraftModel;

import java.util.ArrayList;
import java.util.List;

public class DraftViewModel extends ViewModel {

    private MutableLiveData<Resource<List<DraftModel>>> drafts = new MutableLiveData<>();

    public MutableLiveData<Resource<List<DraftModel>>> getDrafts() {
        if (drafts == null) {
            drafts = new MutableLiveData<>();
        }
        return drafts;
    }

    public void loadDrafts() {
        // The loading state carries no data, so observers see no list until the load finishes.
        getDrafts().setValue(Resource.loading(null));

        new DraftTaskRunner().loadDrafts(new DraftListTask.DraftListListener() {
            @Override
            public void onSuccess(List<DraftModel> drafts) {
                getDrafts().setValue(Resource.success(drafts));
            }

            @Override
            public void onError(Exception e) {
                getDrafts().setValue(Resource.error(AppUtils.getErrorMessage(e), null));
            }
        });
    }

    public void deleteDraft(final DraftModel draft) {
        new DraftTaskRunner().deleteDraft(draft, new DraftDeleteTask.DraftDeleteListener() {
            @Override
            public void onSuccess() {
                if (getDrafts().getValue() != null && getDrafts().getValue().data != null) {
                    // A copy is edited and then set, so observers get a new list object; remove
                    // relies on DraftModel's equals.
                    List<DraftModel> list = new ArrayList<>(getDrafts().getValue().data);
                    list.remove(draft);
                    getDrafts().setValue(Resource.success(list));
                } else {
                    // If no list had been loaded, an empty success replaces the current state.
                    getDrafts().setValue(Resource.success(new ArrayList<DraftModel>()));
                }
            }

            @Override
            public void onError(Exception e) {
                // The error is posted only together with an existing list; when there is no list,
                // the failure is not shown.
                if (getDrafts().getValue() != null && getDrafts().getValue().data != null) {
                    List<DraftModel> list = new ArrayList<>(getDrafts().getValue().data);
                    getDrafts().setValue(Resource.error(AppUtils.getErrorMessage(e), list));
                }
            }
        });
    }
}
