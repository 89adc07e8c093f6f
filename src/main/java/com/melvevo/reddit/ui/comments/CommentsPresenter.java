/*
 * Loads a post and its comment tree from a Lemmy server into an attached CommentsView, and runs
 * comment edits and new comments through background tasks. loadComment looks up a comment's post
 * and goes through loadPostWithComment, which sets moderator and ownership flags. resolveObject
 * turns a query into a post. Both paths end in loadSubmissionComments. Callbacks touch the view
 * only while one is attached, and comments that arrive while detached wait in pendingComments
 * until attachAndRestore calls restoreState. sortType is shared by every load and shown at the
 * start of each.
 */
package com.melvevo.reddit.ui.comments;

import app.account.AccountDataManager;

import app.util.AppUtils;

import android.text.TextUtils;

import api.ApiError;
import api.LemmyApi;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.CommentResponse;
import com.melvevo.lemmy.datatypes.CommunityModeratorView;
import com.melvevo.lemmy.datatypes.GetCommentsResponse;
import com.melvevo.lemmy.datatypes.GetPostResponse;
import com.melvevo.lemmy.datatypes.PostView;
import com.melvevo.lemmy.datatypes.ResolveObjectResponse;
import com.melvevo.lemmy.datatypes.enums.CommentSortType;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.LoadMoreModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dean.jraw.models.CommentNode;

import retrofit2.Response;

import retrofit2.Call;
import retrofit2.Callback;

import listing.ListCallback;

import app.data.listing.CommentsLoader;

import app.presenter.BasePresenter;

import mvp.CommentsView;

import logging.Logger;

import comments.CommentTreeParser;

public class CommentsPresenter extends BasePresenter<CommentsView> {
    // Current Loaded Comments
    private ArrayList<ContributionModel> contributions = new ArrayList<>();
    // Pending Restore Cache
    ArrayList<ContributionModel> pendingComments, pendingNext;
    /**
     * Adapter position paired with pendingNext; restoreState passes both to showMoreChildren.
     */
    int pendingNextPosition;
    /**
     * Set when comments arrive, before the attachment check, so that restoreState shows cached
     * comments with the submission they belong to.
     */
    SubmissionModel currentSubmission;

    CommentNode commentNode;
    /**
     * Hot until setSortType changes it; every load shows it on the view, and
     * loadSubmissionComments also passes it to CommentsLoader.
     */
    CommentSortType sortType = CommentSortType.Hot;
    /**
     * Replaced by a fresh loader on each loadSubmissionComments call.
     */
    CommentsLoader commentRequest;
    /**
     * Each runner starts a new task per call; results come back through the listeners built in
     * submitContribution and submitCommentAction.
     */
    ContributionActionRunner contributionRunner = new ContributionActionRunner();
    CommentActionRunner commentRunner = new CommentActionRunner();

    boolean reloading;

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);

    }

    /**
     * The view must be attached first, because restoreState only delivers cached results when a
     * view is attached.
     */
    public void attachAndRestore(CommentsView mvpView) {
        super.attachView(mvpView);

        // restore from cache if necessary
        restoreState();
    }


    /**
     * Shows progress, then edits the contribution with reason off the main thread. On error the
     * view gets the message plus the original model, reason and position so it can put the item
     * back; on success it gets the returned model and position. Results that arrive after the view
     * has detached are dropped.
     */
    public void submitContribution(final ContributionModel contribution, final String reason, final int position) {
        // show progress
        if (isViewAttached()) getView().showProgress();

        contributionRunner.execute(contribution, reason, position, new ContributionTask.ContributionListener() {
            @Override
            public void onError(Exception e, String reason, ContributionModel m, int position) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showError(AppUtils.getErrorMessage(e));
                    getView().onContributionFailed(m, reason, position);
                }
            }

            @Override
            public void onSuccess(ContributionModel contribution, int position) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onContributionSuccess(contribution, position);
                }
            }
        });
    }

    /**
     * Uses the same flow to create a comment, with extraText carried through to onCommentFailed.
     */
    public void submitCommentAction(final ContributionModel m, final String reason, final int position, final String extraText) {
        // show progress
        if (isViewAttached()) getView().showProgress();

        commentRunner.execute(m, reason, position, extraText, new CommentTask.CommentListener() {
            @Override
            public void onError(Exception e, String reason, ContributionModel contribution, int position, String extraText) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showError(AppUtils.getErrorMessage(e));
                    getView().onCommentFailed(contribution, reason, position, extraText);
                }
            }

            @Override
            public void onSuccess(CommentModel comment, int position) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onCommentSuccess(comment, position);
                }
            }
        });
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes alter the presenter's state.
     */
    public ArrayList<ContributionModel> getContributions() {
        return contributions;
    }

    public CommentNode getCommentNode() {
        return commentNode;
    }

    /**
     * Fetches a single comment only to learn its post id, then loads that post with id and
     * parentId passed on unchanged. A failed fetch hides progress and shows the error.
     */
    protected void loadComment(final String id, final String parentId) {


        if (isViewAttached()) {
            getView().showProgress();
            getView().showSortType(sortType);
        }

        HashMap<String, String> data = new HashMap<>();
        // An empty id leaves the id key out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(id)) {
            data.put("id", id);
        }
        // The current account's jwt is sent as auth only when logged in; anonymous requests omit
        // it.
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            data.put("auth", AccountDataManager.peekInstance().getCurrentAccount().jwt);
        }

        LemmyApi.enqueue(LemmyApi.getInstance().getService().getComment(data), new LemmyApi.ResultCallback<CommentResponse>() {
            @Override
            public void onError(LemmyException error) {
                error.printStackTrace();
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showError(AppUtils.getErrorMessage(error));
                }
            }

            @Override
            public void onSuccess(CommentResponse result) {
                String postId = String.valueOf(result.getComment_view().getPost().getId());
                loadPostWithComment(postId, id, parentId);
            }
        });

    }

    /**
     * Builds a CommentsLoader for the post with the current sort, an optional parent id and an
     * optional depth, then loads it. The submission id, parentId and id are all parsed with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException before any request is
     * made. Empty strings skip the optional setters, and resolveObject relies on this by passing
     * "".
     */
    protected void loadSubmissionComments(final SubmissionModel submission, String id, String parentId) {
        if (isViewAttached()) {
            getView().showProgress();
            getView().showSortType(sortType);
        }

        commentRequest = new CommentsLoader();
        commentRequest.setSortType(sortType);
        commentRequest.setPostId(Integer.parseInt(submission.getId()));
        if (!TextUtils.isEmpty(parentId)) {
            commentRequest.setParentId(Integer.parseInt(parentId));
        }
        if (!TextUtils.isEmpty(id)) {
            commentRequest.setDepth(Integer.parseInt(id));
        }
        commentRequest.load(new ListCallback<ContributionModel>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showError(e.getMessage());
                }
            }

            @Override
            public void onReceived(List<ContributionModel> contributions) {

                // assign current submission
                SubmissionModel previousSubmission = currentSubmission;
                currentSubmission = submission;

                // Each comment becomes moderatable if either it or the submission allows it. It is
                // marked own when the submission's isAuthor accepts its author or it was already
                // own. Items that are not CommentModel are left unchanged.
                for (ContributionModel m : contributions) {
                    if (m instanceof CommentModel) {
                        PublicContributionModel comment = (CommentModel) m;
                        comment.setCanModerate(comment.canModerate() || submission.canModerate());

                        comment.setOwn(submission.isAuthor(m.getAuthor()) || comment.isOwn());
                    }
                }

                // if the ui is not ready, store the data for later
                if (isViewAttached()) {
                    // The view receives a copy of the list, so later changes to the loader's list
                    // do not reach it.
                    getView().hideProgress();
                    getView().showComments(submission, new ArrayList<>(contributions), true, -1);
                } else {
                    // Only the most recent result that arrives while detached is kept; a later
                    // load overwrites it.
                    pendingComments = new ArrayList<>(contributions);
                }
            }
        });
    }

    /**
     * Fetches the children under a load-more entry and hands the parsed subtree to
     * showMoreChildren at position. Results that arrive while detached are discarded, not cached,
     * and this method neither shows nor hides progress.
     */
    public void loadMoreChildren(final int position, final LoadMoreModel loadMoreModel, SubmissionModel submissionModel) {

        Map<String, String> data = new HashMap<>();
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            data.put("auth", AccountDataManager.peekInstance().getCurrentAccount().jwt);
        }
        data.put("parent_id", String.valueOf(loadMoreModel.getId()));
        data.put("type_", ListingType.All.name());
        // max_depth is the larger of the entry's depth plus two and DEFAULT_MAX_DEPTH; for
        // example, an entry at depth 6 asks for 8 levels unless DEFAULT_MAX_DEPTH is larger.
        data.put("max_depth", String.valueOf(Math.max(loadMoreModel.getDepth() + 2, CommentTreeParser.DEFAULT_MAX_DEPTH)));

        LemmyApi.getInstance().getService().getComments(data).enqueue(new Callback<GetCommentsResponse>() {
            @Override
            public void onFailure(Call<GetCommentsResponse> call, Throwable throwable) {
                throwable.printStackTrace();
                if (isViewAttached()) {
                    getView().showError(AppUtils.getErrorMessage(new LemmyException(throwable)));
                }
            }

            @Override
            public void onResponse(Call<GetCommentsResponse> call, Response<GetCommentsResponse> response) {
                if (!response.isSuccessful()) {
                    if (isViewAttached()) {
                        getView().showError(ApiError.fromResponse(response).toString());
                    }
                } else {
                    // The entry's id is parsed to an int for parseChildren, so a non-numeric id
                    // throws inside this callback.
                    if (isViewAttached()) {
                        ((CommentsView) getView()).showMoreChildren(position, CommentTreeParser.parseChildren(response.body(), Integer.parseInt(loadMoreModel.getId())));
                    }
                }
            }
        });
    }

    /**
     * Resolves a query through the server's resolve endpoint. When the result holds a post, it is
     * converted and its comments load with empty id and parentId, so no parent or depth is set. A
     * successful response with no post shows "Post not found".
     */
    protected void resolveObject(final String q) {
        if (isViewAttached()) {
            getView().showProgress();
            getView().showSortType(sortType);
        }
        Map<String, String> data = new HashMap<>();
        data.put("q", q);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            data.put("auth", AccountDataManager.peekInstance().getCurrentAccount().jwt);
        }
        LemmyApi.getInstance().getService().resolveObject(data).enqueue(new Callback<ResolveObjectResponse>() {

            @Override
            public void onFailure(Call<ResolveObjectResponse> call, Throwable throwable) {
                throwable.printStackTrace();

                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showError(AppUtils.getErrorMessage(new LemmyException(throwable)));
                }
            }

            @Override
            public void onResponse(Call<ResolveObjectResponse> call, Response<ResolveObjectResponse> response) {
                if (response.isSuccessful()) {
                    ResolveObjectResponse next_body = response.body();
                    if (next_body != null) {
                        PostView postView = next_body.getPost();
                        if (postView != null) {
                            SubmissionModel submissionModel = SubmissionModel.fromPostView(postView);
                            loadSubmissionComments(submissionModel, "", "");
                        } else {
                            if (isViewAttached()) {
                                getView().hideProgress();
                                getView().showError("Post not found");
                            }
                        }
                    }

                } else {
                    // error
                    if (isViewAttached()) {
                        getView().hideProgress();
                        getView().showError(ApiError.fromResponse(response).toString());
                    }
                }
            }
        });
    }

    /**
     * Fetches the post, optionally focused on commentId, and builds its SubmissionModel with
     * crossposts, moderators and ownership before loading its comments.
     */
    protected void loadPostWithComment(final String postId, final String commentId, String parentId) {
        if (isViewAttached()) {
            getView().showProgress();
            getView().showSortType(sortType);
        }
        HashMap<String, String> data = new HashMap<>();
        // id is always the post id; comment_id is added only when commentId is non-empty.
        if (!TextUtils.isEmpty(commentId)) {
            data.put("id", postId);
            data.put("comment_id", commentId);
        } else {
            data.put("id", postId);
        }
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            data.put("auth", AccountDataManager.peekInstance().getCurrentAccount().jwt);
        }
        LemmyApi.getInstance().getService().getPost(data).enqueue(new Callback<GetPostResponse>() {
            @Override
            public void onFailure(Call<GetPostResponse> call, Throwable throwable) {
                throwable.printStackTrace();

                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showError(AppUtils.getErrorMessage(new LemmyException(throwable)));
                }
            }

            @Override
            public void onResponse(Call<GetPostResponse> call, Response<GetPostResponse> response) {
                if (!response.isSuccessful()) {
                    if (isViewAttached()) {
                        getView().hideProgress();
                        getView().showError(ApiError.fromResponse(response).toString());
                    }
                    return;
                }
                GetPostResponse getPostResponse = response.body();
                SubmissionModel submissionModel = SubmissionModel.fromPostView(getPostResponse.getPost_view());
                submissionModel.setCrossposts(SubmissionModel.fromPostViews(getPostResponse.getCross_posts()));

                // The user can moderate if the post already allows it or if the current user is in
                // the moderator list. For example, a post with canModerate false whose three
                // moderators include the user's id ends with canModerate true. All moderators are
                // still collected as PersonModels.
                boolean sticky = submissionModel.canModerate();
                List<CommunityModeratorView> moderators = getPostResponse.getModerators();
                List<PersonModel> mods = new ArrayList<>();
                for(CommunityModeratorView m : moderators) {
                    if(AccountDataManager.peekInstance().isCurrentUser(m.getModerator().getId())) {
                        sticky = true;
                    }
                    mods.add(new PersonModel(m.getModerator()));
                }
                submissionModel.setPersons(mods);
                submissionModel.setCanModerate(sticky);
                // Ownership can only be widened here: once isOwn is true, it stays true.
                submissionModel.setOwn(submissionModel.isAuthor(submissionModel.getAuthor()) || submissionModel.isOwn());

                // Comments load only after these flags are set, so loadSubmissionComments copies
                // the final moderation flag onto each comment.
                loadSubmissionComments(submissionModel, commentId, parentId);
            }
        });
    }

    /**
     * Delivers each cache at most once: a shown pending list is nulled straight afterwards, so a
     * later attach does not show it again, and progress is hidden after each delivery. While
     * detached it does nothing and leaves the caches in place.
     */
    public void restoreState() {
        Logger.debug("Restore");
        if (isViewAttached()) {
            if (pendingComments != null) {
                Logger.debug("Restore THINGS from cache " + pendingComments.size());
                getView().showComments(currentSubmission, pendingComments, true, -1);
                getView().hideProgress();
                pendingComments = null;
            }
            if (pendingNext != null) {
                Logger.debug("Restore NEXT from cache " + pendingNext.size());
                getView().showMoreChildren(pendingNextPosition, pendingNext);
                getView().hideProgress();
                pendingNext = null;
            }
        }
    }

    /**
     * Replaces the held list; the caller's list is stored directly, not copied.
     */
    public void setContributions(ArrayList<ContributionModel> contributions) {
        this.contributions = contributions;
    }

    public void setCommentNode(CommentNode commentNode) {
        this.commentNode = commentNode;
    }

    /**
     * Shown at once when a view is attached; the new sort affects only loads started afterwards.
     */
    public void setSortType(CommentSortType sortType) {
        this.sortType = sortType;
        if (isViewAttached()) getView().showSortType(sortType);
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }
}
