/*
 * Loads post or comment reports for a ContributionView and runs report-related actions.
 * loadReports picks a loader by sortType and keeps it in a field, so a later append calls nextPage
 * on it instead of starting over. Each page goes to the view when one is attached; otherwise it
 * goes into cachedThings or cachedNext, which attachView replays through restoreFromCache. Comment
 * actions and submission report changes run through their own runners and report errors to the
 * view only while attached. detachView with attached false resets the tracker.
 */
package app.moderation;

import app.presenter.BasePresenter;

import app.data.listing.CommentReportsLoader;
import app.data.listing.PostReportsFeed;
import app.search.ResultCallback;
import app.ui.base.SubmitTask;
import app.util.AppUtils;

import com.melvevo.reddit.models.reddit.CommentReportModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.comments.ContributionActionRunner;
import com.melvevo.reddit.ui.comments.ContributionTask;

import logging.Logger;

import galnonia.SubmissionTaskLauncher;

import java.util.ArrayList;
import java.util.List;

public class ReportPresenter extends BasePresenter<ContributionView> {
    /**
     * Kept across calls so paging continues on the same loader; a non-append load replaces it.
     */
    protected PostReportsFeed postReportLoader;
    protected CommentReportsLoader commentReportLoader;

    /**
     * Holds "posts" or "comments" to select a loader; set by loadReportsBySort and reused by
     * reloadReports.
     */
    String sortType;
    protected ArrayList<ContributionModel> contributions;
    /**
     * Defaults to true and is passed to setUnresolvedOnly on each freshly built loader.
     */
    protected boolean includeHidden;

    /**
     * cachedThings holds only the latest non-append result and replaces the view's list.
     * cachedNext accumulates appended pages received while detached since the latest full result.
     */
    ArrayList<ContributionModel> cachedThings;
    ArrayList<ContributionModel> cachedNext;
    boolean restoreEnabled;
    boolean filterEnabled;
    ModActionTracker pendingTracker;

    SubmissionTaskLauncher reportResolver = new SubmissionTaskLauncher();
    ContributionActionRunner commentActions;

    public ReportPresenter() {
        this.contributions = new ArrayList();

        this.includeHidden = true;

        this.restoreEnabled = true;

        this.filterEnabled = true;

        this.pendingTracker = new ModActionTracker();

        this.commentActions = new ContributionActionRunner();
    }

    private void loadReports(SubscriptionViewModel sub, final boolean append) {
        if (isViewAttached()) {
            getView().showLoading();
        }

        // Only the exact strings "posts" and "comments" select a loader; any other sortType, null
        // included, starts no load.
        if ("posts".equals(this.sortType)) {
            // Append with an existing loader fetches the next page; otherwise, including an append
            // before any loader exists, a new loader starts from its first page with the current
            // filters.
            if ((append) && (this.postReportLoader != null)) {
                this.postReportLoader.nextPage();
            } else {
                this.postReportLoader = new PostReportsFeed();
                // A community id of -1 is skipped, leaving the loader's community unset.
                if ((sub != null) && (sub.getCommunityId() != -1)) {
                    this.postReportLoader.setCommunityId(sub.getCommunityId());
                }

                this.postReportLoader.setUnresolvedOnly(isIncludeHidden());
            }
            this.postReportLoader.load(new ResultCallback<PostReportModel>() {
                // Errors reach the view only while attached; nothing is cached for them, so a
                // failure while detached is dropped.
                public void onError(Exception exception) {
                    Logger.log("On error");
                    if (ReportPresenter.this.isViewAttached()) {
                        ReportPresenter.this.getView().hideLoading();
                        ReportPresenter.this.getView().showError(AppUtils.getErrorMessage(exception));
                    }
                }

                public void onReceived(List<PostReportModel> reports) {
                    Logger.log("On received");
                    if (ReportPresenter.this.isViewAttached()) {
                        Logger.log("View attached");
                        ReportPresenter.this.getView().hideLoading();
                        if (append) {
                            ReportPresenter.this.getView().appendItems(new ArrayList(reports));
                        } else {
                            ReportPresenter.this.getView().setItems(new ArrayList(reports));
                        }
                    } else {
                        // While detached, an appended page adds to cachedNext, and a full result
                        // drops cachedNext and replaces cachedThings. Example: a full result of 20
                        // then two appended pages of 10 leave 20 and 20 cached; another full
                        // result of 15 leaves 15 and null.
                        Logger.log("Save to cache");
                        if (append) {
                            if (ReportPresenter.this.cachedNext == null) {
                                ReportPresenter.this.cachedNext = new ArrayList();
                            }
                            Logger.log("Added to next");
                            ReportPresenter.this.cachedNext.addAll(reports);
                        } else {
                            Logger.log("Added new");
                            ReportPresenter.this.cachedNext = null;
                            ReportPresenter.this.cachedThings = new ArrayList(reports);
                        }
                    }
                }
            });
        }
        // Mirrors the posts branch with CommentReportsLoader, including the same paging and
        // caching rules.
        if ("comments".equals(this.sortType)) {
            if ((append) && (this.commentReportLoader != null)) {
                this.commentReportLoader.nextPage();
            } else {
                this.commentReportLoader = new CommentReportsLoader();
                if ((sub != null) && (sub.getCommunityId() != -1)) {
                    this.commentReportLoader.setCommunityId(sub.getCommunityId());
                }

                this.commentReportLoader.setUnresolvedOnly(isIncludeHidden());
            }
            this.commentReportLoader.load(new ResultCallback<CommentReportModel>() {
                public void onError(Exception exception) {
                    Logger.log("On error");
                    if (ReportPresenter.this.isViewAttached()) {
                        ReportPresenter.this.getView().hideLoading();
                        ReportPresenter.this.getView().showError(AppUtils.getErrorMessage(exception));
                    }
                }

                public void onReceived(List<CommentReportModel> reports) {
                    Logger.log("On received");
                    if (ReportPresenter.this.isViewAttached()) {
                        Logger.log("View attached");
                        ReportPresenter.this.getView().hideLoading();
                        if (append) {
                            ReportPresenter.this.getView().appendItems(new ArrayList(reports));
                        } else {
                            ReportPresenter.this.getView().setItems(new ArrayList(reports));
                        }
                    } else {
                        Logger.log("Save to cache");
                        if (append) {
                            if (ReportPresenter.this.cachedNext == null) {
                                ReportPresenter.this.cachedNext = new ArrayList();
                            }
                            Logger.log("Added to next");
                            ReportPresenter.this.cachedNext.addAll(reports);
                        } else {
                            Logger.log("Added new");
                            ReportPresenter.this.cachedNext = null;
                            ReportPresenter.this.cachedThings = new ArrayList(reports);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs a report state change for the submission; success leaves the view untouched, and a
     * failure shows a message only while attached.
     */
    private void updateSubmissionReport(SubmissionModel submission, boolean resolved) {
        this.reportResolver.runSubmissionTask(submission, resolved, new  SubmitTask.SubmitCallback() {
            public void onError(Exception e) {
                if (ReportPresenter.this.isViewAttached()) {
                    ReportPresenter.this.getView().showError(AppUtils.getErrorMessage(e));
                }
            }

            public void onSuccess() {
            }
        });
    }

    @Override
    public void detachView(boolean attached) {
        super.detachView(attached);
        if (!attached) {
            // Only a detach with attached false resets the tracker.
            this.pendingTracker.reset();
        }
    }

    public void attachView(ContributionView view) {
        super.bindView(view);
        // Restoring right after binding shows any results that arrived while no view was attached.
        restoreFromCache();
    }

    /**
     * Shows loading, runs the labelled action on one contribution and reports back with the same
     * position. On failure the view gets the error text and also onContributionError with the
     * label and position, so that row can be updated.
     */
    public void performCommentAction(final ContributionModel contributionModel, final String label, final int position) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        this.commentActions.run(contributionModel, label, position, new ContributionTask.ContributionListener() {
            public void onError(Exception exception, String label, ContributionModel contributionModel, int position) {
                if (ReportPresenter.this.isViewAttached()) {
                    ReportPresenter.this.getView().hideLoading();
                    ReportPresenter.this.getView().showError(AppUtils.getErrorMessage(exception));
                    ReportPresenter.this.getView().onContributionError(contributionModel, label, position);
                }
            }

            public void onSuccess(ContributionModel contributionModel, int position) {
                if (ReportPresenter.this.isViewAttached()) {
                    ReportPresenter.this.getView().hideLoading();
                    ReportPresenter.this.getView().onContributionUpdated(contributionModel, position);
                }
            }
        });
    }

    public ArrayList<ContributionModel> getContributions() {
        return this.contributions;
    }

    public void resolveSubmission(SubmissionModel submission) {
        updateSubmissionReport(submission, true);
    }

    public boolean isIncludeHidden() {
        return this.includeHidden;
    }

    /**
     * Passes append true, so with a loader already in place this fetches the next page rather than
     * reloading.
     */
    public void refreshReports(SubscriptionViewModel sub) {
        loadReports(sub, true);
    }

    /**
     * Storing the sort before loading is what selects the branch in loadReports; the load then
     * starts from a new loader.
     */
    public void loadReportsBySort(SubscriptionViewModel sub, String sort) {
        this.sortType = sort;
        loadReports(sub, false);
    }

    /**
     * Repeats a fresh load with the stored sort type.
     */
    public void reloadReports(SubscriptionViewModel sub) {
        loadReportsBySort(sub, this.sortType);
    }

    /**
     * Replaces the view's list with cachedThings before appending cachedNext, so appended pages
     * follow the full result they belong to. Each cache is cleared after delivery so it is shown
     * once, and nothing happens while no view is attached.
     */
    public void restoreFromCache() {
        Logger.log("Restore");
        if (isViewAttached()) {
            if (this.cachedThings != null) {
                Logger.log("Restore THINGS from cache " + this.cachedThings.size());
                getView().setItems(this.cachedThings);
                getView().hideLoading();
                this.cachedThings = null;
            }
            if (this.cachedNext != null) {
                Logger.log("Restore NEXT from cache " + this.cachedNext.size());
                getView().appendItems(this.cachedNext);
                getView().hideLoading();
                this.cachedNext = null;
            }
        }
    }

    public void setContributions(ArrayList<ContributionModel> contributions) {
        this.contributions = contributions;
    }

    /**
     * Affects only loaders built after the change; an existing loader used for appending keeps its
     * earlier setting.
     */
    public void setIncludeHidden(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

    public void unresolveSubmission(SubmissionModel submission) {
        updateSubmissionReport(submission, false);
    }
}
