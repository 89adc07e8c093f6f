/*
 * Backs the moderation report screen with LiveData for the selected community, the moderated
 * communities, post and comment report lists, a Boolean that configures unresolved-only loading,
 * and report counts. loadPostReports and loadCommentReports set searchType and then call
 * loadReports. That method pages through a kept loader or builds a new one from the selected
 * community and that Boolean. resolvePostReport and resolveCommentReport send the change, swap the
 * returned report into its list by id and adjust the counts. load fetches the moderated
 * communities through the API and the counts on a background thread.
 */
package app.moderation;

import app.account.AccountDataManager;
import app.data.listing.CommentReportsLoader;
import app.data.listing.PostReportsFeed;
import app.search.ResultCallback;

import api.LemmyApi;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.datatypes.CommunityModeratorView;
import com.melvevo.lemmy.datatypes.GetPersonDetailsResponse;
import com.melvevo.lemmy.datatypes.ResolveCommentReport;
import com.melvevo.lemmy.datatypes.ResolveCommentReportResponse;
import com.melvevo.lemmy.datatypes.ResolvePostReport;
import com.melvevo.lemmy.datatypes.ResolvePostReportResponse;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.CommentReportModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubredditModel;

import counts.ModCounts;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class ReportViewModel extends ViewModel {
    private MutableLiveData<SubredditModel> subredditLiveData;
    private MutableLiveData<List<SubredditModel>> subredditsLiveData;
    private MutableLiveData<List<PostReportModel>> postReportsLiveData;
    private MutableLiveData<List<CommentReportModel>> commentReportsLiveData;

    /**
     * Starts as FALSE; in this class its value only serves as the unresolved-only setting for
     * newly built loaders.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Kept between calls so appending continues on the same loader.
     */
    PostReportsFeed postReportLoader;
    CommentReportsLoader commentReportLoader;

    /**
     * Set by loadPostReports or loadCommentReports right before loadReports reads it.
     */
    SearchType searchType;
    /**
     * Seeded from the account manager's counts when the view model is created.
     */
    public MutableLiveData<ModCounts> filterLiveData = new MutableLiveData<>(AccountDataManager.peekInstance().getModCounts());

    /**
     * Takes the account manager's current counts object and adjusts one counter by num: an i of 0
     * adjusts total reports, 2 comment reports and 3 post reports, while any other i returns it
     * unchanged. Example: createFilter(3, -1) calls adjustPostReports(-1) and returns that object.
     */
    private ModCounts createFilter(int i, int num) {
        ModCounts mcd = AccountDataManager.peekInstance().getModCounts();
        if (i == 0) {
            mcd.adjustReports(num);
        }
        if (i == 2) {
            mcd.adjustCommentReports(num);
        }
        if (i == 3) {
            mcd.adjustPostReports(num);
        }
        return mcd;
    }

    private void loadReports(boolean append) {
        if (this.searchType == SearchType.Posts) {
            // Appending with an existing loader fetches the next page; otherwise a new loader is
            // built from the selected community and the unresolved-only Boolean.
            if ((append) && (this.postReportLoader != null)) {
                this.postReportLoader.nextPage();
            } else {
                this.postReportLoader = new PostReportsFeed();
                SubredditModel sub = getSubredditLiveData().getValue();
                // Any selected community's id is passed on as is.
                if (sub != null) {
                    this.postReportLoader.setCommunityId(sub.getCommunityId());
                }
                this.postReportLoader.setUnresolvedOnly(((Boolean) getLoadingLiveData().getValue()));
            }
            this.postReportLoader.load(new ResultCallback<PostReportModel>() {
                // Failures are only printed; the list LiveData keeps its previous value.
                public void onError(Exception e) {
                    e.printStackTrace();
                }

                public void onReceived(List<PostReportModel> reports) {
                    List<PostReportModel> reportList = ReportViewModel.this.getPostReportsLiveData().getValue();
                    // A fresh load starts a new list; appending adds to the held list and sets it
                    // again so observers fire. Example: 25 held and an appended page of 25 gives
                    // 50, while a non-append result of 10 gives 10.
                    if ((reportList == null) || (!append)) {
                        reportList = new ArrayList();
                    }
                    reportList.addAll(reports);
                    ReportViewModel.this.getPostReportsLiveData().setValue(reportList);
                }
            });
        }
        if (this.searchType == SearchType.Comments) {
            // Same paging and merging rules as the post branch, applied to comment reports.
            if ((append) && (this.commentReportLoader != null)) {
                this.commentReportLoader.nextPage();
            } else {
                this.commentReportLoader = new CommentReportsLoader();
                SubredditModel mSelectedCommunity = getSubredditLiveData().getValue();
                if (mSelectedCommunity != null) {
                    this.commentReportLoader.setCommunityId(mSelectedCommunity.getCommunityId());
                }
                this.commentReportLoader.setUnresolvedOnly(((Boolean) getLoadingLiveData().getValue()));
            }
            this.commentReportLoader.load(new ResultCallback<CommentReportModel>() {
                public void onError(Exception e) {
                    e.printStackTrace();
                }

                public void onReceived(List<CommentReportModel> reports) {
                    List<CommentReportModel> reportList = ReportViewModel.this.getCommentReportsLiveData().getValue();
                    if ((reportList == null) || (!append)) {
                        reportList = new ArrayList();
                    }
                    reportList.addAll(reports);
                    ReportViewModel.this.getCommentReportsLiveData().setValue(reportList);
                }
            });
        }
    }

    public MutableLiveData<List<CommentReportModel>> getCommentReportsLiveData() {
        // Created on first access, so code in this class reads the lists through these getters
        // rather than the fields.
        if (this.commentReportsLiveData == null) {
            this.commentReportsLiveData = new MutableLiveData();
        }
        return this.commentReportsLiveData;
    }

    public MutableLiveData<SubredditModel> getSubredditLiveData() {
        if (this.subredditLiveData == null) {
            this.subredditLiveData = new MutableLiveData();
        }
        return this.subredditLiveData;
    }

    public MutableLiveData<List<SubredditModel>> getSubredditsLiveData() {
        if (this.subredditsLiveData == null) {
            this.subredditsLiveData = new MutableLiveData();
        }
        return this.subredditsLiveData;
    }

    public MutableLiveData<List<PostReportModel>> getPostReportsLiveData() {
        if (this.postReportsLiveData == null) {
            this.postReportsLiveData = new MutableLiveData();
        }
        return this.postReportsLiveData;
    }

    public MutableLiveData<ModCounts> getFilterLiveData() {
        return this.filterLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return this.loadingLiveData;
    }

    /**
     * Loads what the moderation screen starts with: the moderated communities, and the report
     * counts, which are fetched off the main thread and posted to filterLiveData.
     */
    public void load() {
        loadModerators();
        // A new single-thread executor is made per call; shutdown after submitting lets the queued
        // task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses postValue rather than setValue because this runs off the main thread;
                    // on an exception the counts stay as they were.
                    filterLiveData.postValue(AccountDataManager.peekInstance().fetchReportCounts());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executor.shutdown();
    }

    public void loadModerators() {
        User user = AccountDataManager.peekInstance().getUser();
        // Without a user nothing is requested, and subredditsLiveData keeps its value.
        if (user != null) {
            Map<String, String> conReq = new HashMap();
            conReq.put("person_id", String.valueOf(user.id));
            conReq.put("auth", user.jwt);

            LemmyApi.getInstance().getService().getPersonDetails(conReq).enqueue(new Callback<GetPersonDetailsResponse>() {
                public void onFailure(Call<GetPersonDetailsResponse> call, Throwable t) {
                }

                // Only a successful response with a body updates the list; failures and error
                // responses are ignored. Each moderated community becomes a SubredditModel in
                // response order.
                public void onResponse(Call<GetPersonDetailsResponse> call, Response<GetPersonDetailsResponse> response) {
                    if (response.isSuccessful()) {
                        GetPersonDetailsResponse forumResponse = response.body();
                        if (forumResponse != null) {
                            List<SubredditModel> mods = new ArrayList();
                            for (CommunityModeratorView moderator : forumResponse.getModerates()) {
                                mods.add(new SubredditModel(moderator.getCommunity()));
                            }
                            ReportViewModel.this.getSubredditsLiveData().setValue(mods);
                        }
                    }
                }
            });
        }
    }

    public void resolveCommentReport(final int filter, final CommentReportModel report, boolean mode) {
        ResolveCommentReport resolveCommentReport = new ResolveCommentReport();
        // The report id string is parsed as an int, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        resolveCommentReport.setReport_id(Integer.parseInt(report.getId()));
        resolveCommentReport.setResolved(mode);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            resolveCommentReport.setAuth(AccountDataManager.peekInstance().getUser().jwt);
        }
        LemmyApi.getInstance().getService().resolveCommentReport(resolveCommentReport).enqueue(new Callback<ResolveCommentReportResponse>() {
            // Retrofit runs this callback on the Android main thread, which is why setValue is
            // used below.
            public void onResponse(Call<ResolveCommentReportResponse> call, Response<ResolveCommentReportResponse> response) {
                if (response.isSuccessful()) {
                    CommentReportModel model = CommentReportModel.fromCommentReportView(response.body().getComment_report_view());

                    List<CommentReportModel> list = ReportViewModel.this.getCommentReportsLiveData().getValue();
                    if (list != null) {
                        int idx = -1;
                        int i = 0;
                        for (int size = list.size(); i < size; i++) {
                            // TextUtils.equals matches by id and treats two nulls as equal; the
                            // first match is the one replaced.
                            if (TextUtils.equals(((CommentReportModel) list.get(i)).getId(), model.getId())) {
                                idx = i;
                                break;
                            }
                        }
                        // A report not found in the list leaves the list unchanged, but the counts
                        // below are still adjusted.
                        if (idx != -1) {
                            // The same list instance is modified in place and then set again so
                            // observers are notified.
                            list.set(idx, model);
                            ReportViewModel.this.getCommentReportsLiveData().setValue(list);
                        }
                    }
                    // Comment report counts drop by one when the returned report is resolved and
                    // rise by one otherwise; for example, resolving one open report applies -1
                    // through createFilter(2, -1).
                    ReportViewModel.this.getFilterLiveData().setValue(ReportViewModel.this.createFilter(2, model.isResolved2() ? -1 : 1));
                }
            }

            public void onFailure(Call<ResolveCommentReportResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Mirrors resolveCommentReport for post reports, adjusting post report counts through
     * createFilter with 3.
     */
    public void resolvePostReport(final int filter, final PostReportModel report, boolean mode) {
        ResolvePostReport resolveCommentReport = new ResolvePostReport();
        resolveCommentReport.setReport_id(Integer.parseInt(report.getId()));
        resolveCommentReport.setResolved(mode);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            resolveCommentReport.setAuth(AccountDataManager.peekInstance().getUser().jwt);
        }
        LemmyApi.getInstance().getService().resolvePostReport(resolveCommentReport).enqueue(new Callback<ResolvePostReportResponse>() {
            public void onResponse(Call<ResolvePostReportResponse> call, Response<ResolvePostReportResponse> response) {
                if (response.isSuccessful()) {
                    PostReportModel model = PostReportModel.fromView(response.body().getPost_report_view());

                    List<PostReportModel> list = ReportViewModel.this.getPostReportsLiveData().getValue();
                    if (list != null) {
                        int idx = -1;
                        int i = 0;
                        for (int size = list.size(); i < size; i++) {
                            if (TextUtils.equals(((PostReportModel) list.get(i)).getId(), model.getId())) {
                                idx = i;
                                break;
                            }
                        }
                        if (idx != -1) {
                            list.set(idx, model);
                            ReportViewModel.this.getPostReportsLiveData().setValue(list);
                        }
                    }
                    ReportViewModel.this.getFilterLiveData().setValue(ReportViewModel.this.createFilter(3, model.isResolved2() ? -1 : 1));
                }
            }

            public void onFailure(Call<ResolvePostReportResponse> call, Throwable t) {
            }
        });
    }

    /**
     * searchType must be set before loadReports, which branches on it; loadPostReports does the
     * same for posts.
     */
    public void loadCommentReports(boolean append) {
        this.searchType = SearchType.Comments;
        loadReports(append);
    }

    public void loadPostReports(boolean append) {
        this.searchType = SearchType.Posts;
        loadReports(append);
    }
}
