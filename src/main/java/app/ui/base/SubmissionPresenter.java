/*
 * Drives a list of submissions: loadSubmissions asks the ListingFeed in dataSource for results and
 * either passes them to the attached view or keeps them in two buffers, which attachView replays
 * through flushPending. A true argument to loadSubmissions appends results, while false replaces
 * the list after resetting saveHelper and cancelling the feed's current load. Save and unsave go
 * through saveHelper, and subscription changes go through the subclass's changeSubscription.
 */
package app.ui.base;

import app.search.ResultCallback;
import app.util.AppUtils;

import feed.ListingFeed;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import app.presenter.BasePresenter;

import galnonia.SubmissionTaskLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for submission lists. Loaded results that arrive while isViewAttached() is false are buffered and
 * delivered later by flushPending.
 */
public abstract class SubmissionPresenter<T extends ListingFeed, V extends SubmissionView> extends BasePresenter<V> {
    protected T dataSource;

    protected SubmissionTaskLauncher saveHelper;

    /**
     * A replacing result received while detached; flushPending shows it with setItems and then
     * sets it back to null.
     */
    ArrayList<SubmissionModel> cachedSubmissions;
    /**
     * Appended results received while detached, in arrival order; null means nothing is buffered,
     * so the list is created on the first such batch.
     */
    ArrayList<SubmissionModel> pendingSubmissions;

    public SubmissionPresenter() {
        saveHelper = new SubmissionTaskLauncher();
    }

    @Override
    public void detachView(boolean fullDetach) {
        super.detachView(fullDetach);

        // Only a partial detach resets saveHelper; a full detach leaves it untouched.
        if (!fullDetach) {
            saveHelper.reset();
        }
    }

    public void attachView(V submissionView) {
        super.attachView(submissionView);
        // flushPending does nothing unless isViewAttached() holds, so it must come after
        // super.attachView.
        flushPending();
    }

    protected abstract void changeSubscription(SubscriptionViewModel model, boolean subscribe);
    protected abstract boolean handleLoadError(Exception e);

    public void save(SubmissionModel submissionModel) {
        saveSubmission(submissionModel, true);
    }

    public void unsave(SubmissionModel submissionModel) {
        saveSubmission(submissionModel, false);
    }

    public void subscribe(SubscriptionViewModel subscriptionViewModel) {
        changeSubscription(subscriptionViewModel, true);
    }

    public void unsubscribe(SubscriptionViewModel subscriptionViewModel) {
        changeSubscription(subscriptionViewModel, false);
    }

    public void dismissSubscription(SubscriptionViewModel subscriptionViewModel) {
        unsubscribe(subscriptionViewModel);
    }

    private void saveSubmission(SubmissionModel submission, boolean save) {
        saveHelper.runSubmissionTask(submission, save, new SubmitTask.SubmitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // The error is shown only while isViewAttached() holds; otherwise it is dropped.
                if (isViewAttached()) {
                    getView().showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    protected void loadSubmissions(boolean clean) {
        // A replacing load (clean false) resets saveHelper and cancels the feed's running load
        // before load is called again; an appending load leaves both alone.
        if (!clean) {
            saveHelper.reset();
        }

        if (!clean) {
            dataSource.cancel();
        }

        dataSource.load(new ResultCallback<SubmissionModel>() {
            @Override
            public void onReceived(List<SubmissionModel> results) {
                if (isViewAttached()) {
                    getView().hideProgress();

                    if (clean) {
                        getView().addItems(new ArrayList<>(results));
                    } else {
                        getView().setItems(new ArrayList<>(results));
                    }
                } else {
                    // Appended batches accumulate across calls, while a replacing load overwrites
                    // cachedSubmissions and drops the batches buffered before it.
                    if (clean) {
                        if (pendingSubmissions == null) {
                            pendingSubmissions = new ArrayList<>();
                        }
                        // Example: two appending loads of 20 and 10 results while detached leave
                        // 30 items here; a replacing load of 25 then puts 25 in cachedSubmissions
                        // and discards the 30.
                        pendingSubmissions.addAll(results);
                    } else {
                        cachedSubmissions = new ArrayList<>(results);
                        pendingSubmissions = null;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Unlike results, load errors are not buffered when isViewAttached() is false.
                if (isViewAttached()) {
                    getView().hideProgress();

                    // The subclass may claim the error through handleLoadError; the generic
                    // message is shown only when it returns false.
                    boolean handled = handleLoadError(e);
                    if (!handled) {
                        getView().showError(AppUtils.getErrorMessage(e));
                    }
                }
            }
        });
    }

    public void flushPending() {
        // When no view is attached, both buffers are kept for the next attachView.
        if (isViewAttached()) {
            // The cached list goes first and pending batches after it: a replacing load clears
            // pendingSubmissions, so any pending batch arrived after the cached list and belongs
            // appended to it.
            if (cachedSubmissions != null) {
                getView().setItems(cachedSubmissions);
                getView().hideProgress();
                cachedSubmissions = null;
            }

            if (pendingSubmissions != null) {
                getView().addItems(pendingSubmissions);
                getView().hideProgress();
                pendingSubmissions = null;
            }
        }
    }


}
