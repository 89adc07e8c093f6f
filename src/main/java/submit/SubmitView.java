package submit;

import com.melvevo.reddit.models.reddit.SubmissionModel;

/**
 * The submit form as the SubmitPresenter sees it.
 */
public interface SubmitView {

    void showProgress();

    void hideProgress();

    void showErrorMessage(String message);

    /**
     * The post was created.
     */
    void onSubmissionSelected(SubmissionModel submission);
}
