/*
 * Holds the post form's state as LiveData and sends posts to the Lemmy API. validateInput checks
 * the fields in a fixed order and publishes a PostValidationState. submitPost then either edits an
 * existing post or creates a new one, and both paths publish a SubmitResult on success or failure.
 * fetchSiteMetadata publishes a page title for a link, and searchSubmissions publishes posts
 * matching a term. Media files handed in through the setters are deleted when the view model is
 * cleared.
 */
package com.melvevo.reddit.ui.post;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.datatypes.EditPost;
import com.melvevo.lemmy.datatypes.GetSiteMetadataResponse;
import com.melvevo.lemmy.datatypes.PostResponse;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import api.ApiError;
import api.LemmyApi;

import app.account.AccountDataManager;
import app.data.listing.UrlSearchLoader;
import app.search.ResultCallback;
import app.util.AppUtils;
import app.util.MediaCacheUtils;

import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;

import retrofit2.Response;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostViewModel extends ViewModel {

    /**
     * When this holds a value, submitPost treats it as the id of an existing post and edits that
     * post instead of creating one.
     */
    MutableLiveData<Integer> communityId = new MutableLiveData<Integer>();
    MutableLiveData<SubscriptionViewModel> subscription = new MutableLiveData<>();

    // Store the state of the validations
    MutableLiveData<PostValidationState> validationState = new MutableLiveData<PostValidationState>();

    /**
     * Receives one result per network call made by submitPost; it is exposed read-only through
     * getSubmitResult.
     */
    private MutableLiveData<SubmitResult> submitResult = new MutableLiveData<>();
    /**
     * Gets the fetched page title, or an empty string when the request fails.
     */
    private MutableLiveData<String> metadataTitle = new MutableLiveData<>();
    public MutableLiveData<Uri> uploadedImageUri = new MutableLiveData<>();

    public MutableLiveData<Uri> videoUri = new MutableLiveData<>();
    public MutableLiveData<List<SubmissionModel>> searchResults = new MutableLiveData<>();

    /**
     * Created on the first non-empty search and then reused, so each new term cancels the previous
     * load.
     */
    UrlSearchLoader searcher;

    /**
     * These media files are remembered only so onCleared can delete them; each setter overwrites
     * the previous reference.
     */
    File imageFile, thumbnailFile, videoFile;

    /**
     * Fills a CreatePost, leaving thumbnail, body and url unset when they are null or empty, then
     * sends it asynchronously. The callback publishes the outcome to submitResult.
     */
    private void createPost(int communityId, String name, String url, String thumbnail, String body, boolean nsfw) {
        CreatePost post = new CreatePost();
        post.setName(name);
        post.setCommunity_id(communityId);
        if(!TextUtils.isEmpty(thumbnail)) {post.setCustom_thumbnail(thumbnail);}
        if(!TextUtils.isEmpty(body)) {post.setBody(body);}
        post.setNsfw(nsfw);
        if(!TextUtils.isEmpty(url)) { post.setUrl(url); }
        // The account token is attached only when a user is logged in; otherwise the request goes
        // out without auth.
        if(AccountDataManager.peekInstance().isLoggedIn()) post.setAuth(AccountDataManager.peekInstance().getAccount().jwt);

        // Retrofit on Android runs these callbacks on the main thread, which setValue on
        // submitResult requires.
        LemmyApi.getInstance().getService().createPost(post).enqueue(
            new Callback<PostResponse>() {
                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    t.printStackTrace();
                    SubmitResult result = new SubmitResult(R.string.error_share);
                    result.setMessage(AppUtils.getErrorMessage(new LemmyException(t)));
                    submitResult.setValue(result);
                }

                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {

                    // A non-2xx status and an empty body both take the error branch, where the
                    // message comes from the parsed error response.
                    if (response.isSuccessful() && response.body() != null) {
                        SubmissionModel model = SubmissionModel.fromPostView(response.body().getPost_view());
                        submitResult.setValue(new SubmitResult(model));
                    } else {
                        ApiError error = ApiError.fromResponse(response);
                        SubmitResult result = new SubmitResult(R.string.error_share);
                        result.setMessage(error.getError());
                        submitResult.setValue(result);
                    }
                }
            }
        );
    }

    /**
     * Mirrors createPost but targets postId. Thumbnail and body are always set, even when null or
     * empty; only url is skipped when empty.
     */
    private void editPost(int postId, String name, String url, String thumbnail, String body, boolean nsfw) {
        EditPost post = new EditPost();
        post.setName(name);
        post.setPost_id(postId);
        post.setCustom_thumbnail(thumbnail);
        post.setBody(body);
        post.setNsfw(nsfw);
        if(!TextUtils.isEmpty(url)) { post.setUrl(url); }
        if(AccountDataManager.peekInstance().isLoggedIn()) post.setAuth(AccountDataManager.peekInstance().getAccount().jwt);

        LemmyApi.getInstance().getService().editPost(post).enqueue(
                new Callback<PostResponse>() {
                    @Override
                    public void onFailure(Call<PostResponse> call, Throwable t) {
                        t.printStackTrace();
                        SubmitResult result = new SubmitResult(R.string.error_share);
                        result.setMessage(AppUtils.getErrorMessage(new LemmyException(t)));
                        submitResult.setValue(result);
                    }

                    @Override
                    public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            SubmissionModel model = SubmissionModel.fromPostView(response.body().getPost_view());
                            submitResult.setValue(new SubmitResult(model));
                        } else {
                            ApiError error = ApiError.fromResponse(response);
                            SubmitResult result = new SubmitResult(R.string.error_share);
                            result.setMessage(error.getError());
                            submitResult.setValue(result);
                        }
                    }
                }
        );

    }

    /**
     * Validation
     */

    private boolean hasSubscription(SubscriptionViewModel subscription) {
        return subscription != null;
    }

    /**
     * Null or whitespace-only input gives false. For example, "  " trims to "" and fails, while "
     * a " passes.
     */
    private boolean isNotBlank(String s) {
        if (s == null) return false;
        return !s.trim().isEmpty();
    }

    /**
     * Chooses the call from the communityId LiveData, not from the parameter. If it holds 42,
     * editPost(42, ...) runs and the communityId argument is ignored; if it is empty, createPost
     * uses the argument.
     */
    public void submitPost(int communityId, String name, String url, String thumbnail, String body, boolean nsfw) {
        Integer postId = getCommunityId().getValue();
        if(postId != null) {
            editPost(postId, name, url, thumbnail, body, nsfw);
        } else {
            createPost(communityId, name, url, thumbnail, body, nsfw);
        }
    }

    public MutableLiveData<List<SubmissionModel>> getSearchResults() {
        return searchResults;
    }

    public MutableLiveData<Uri> getImageUri() {
        return uploadedImageUri;
    }

    public MutableLiveData<PostValidationState> getValidationState() {
        return validationState;
    }

    public MutableLiveData<Integer> getCommunityId() {
        return communityId;
    }

    public LiveData<SubmitResult> getSubmitResult() {
        return submitResult;
    }

    /**
     * Sends the url as the only entry of the request map and publishes the returned title. On any
     * failure it publishes an empty string, so observers still get an answer.
     */
    public void fetchSiteMetadata(String url) {
        Logger.info("Get site metadata %s", url);

        Map<String, String> request = new HashMap<>();
        request.put("url", url);

        LemmyApi.getInstance().getService().getSiteMetadata(request).enqueue(
                new Callback<GetSiteMetadataResponse>() {
                    @Override
                    public void onFailure(Call<GetSiteMetadataResponse> call, Throwable t) {
                        Logger.error(new LemmyException(t));
                        getMetadataTitle().setValue("");
                    }

                    @Override
                    public void onResponse(Call<GetSiteMetadataResponse> call, Response<GetSiteMetadataResponse> response) {
                        if (response.isSuccessful()) {
                            GetSiteMetadataResponse r = response.body();
                            String title = r.getMetadata().getTitle();
                            getMetadataTitle().setValue(title);
                        } else {
                            ApiError apiError = ApiError.fromResponse(response);
                            Logger.warn(apiError.toString());
                            getMetadataTitle().setValue("");
                        }
                    }
                });
    }

    public MutableLiveData<SubscriptionViewModel> getSubscription() {
        return subscription;
    }

    public MutableLiveData<String> getMetadataTitle() {
        return metadataTitle;
    }

    /**
     * Deletes only the files most recently passed to setImageFile and setThumbnailAndVideoFiles; a
     * field that was never set is still passed, as null.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        // Delete files
        MediaCacheUtils.deleteFile(imageFile);
        MediaCacheUtils.deleteFile(thumbnailFile);
        MediaCacheUtils.deleteFile(videoFile);
    }

    public boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) return true;

        try {
            new URL(url).toURI();
            return true;
        }
        catch (MalformedURLException | URISyntaxException e) {
            return false;
        }
    }

    /**
     * Publishes the matches for a term through searchResults. An empty term publishes an empty
     * list without touching the loader.
     */
    public void searchSubmissions(String term) {
        // No query? Clean results
        if (TextUtils.isEmpty(term)) {
            getSearchResults().setValue(new ArrayList<>());
            return;
        }

        if (searcher == null) {
            searcher = new UrlSearchLoader();
        }

        // Cancel previous request
        searcher.cancel();
        searcher.reset();
        searcher.setQuery(term);

        searcher.load(new ResultCallback<SubmissionModel>() {
            @Override
            public void onError(Exception e) {
                // Errors publish an empty list, so observers get no results rather than keeping
                // the previous ones.
                getSearchResults().setValue(new ArrayList<>());
            }

            @Override
            public void onReceived(List<SubmissionModel> models) {
                getSearchResults().setValue(models);
            }
        });

    }

    public MutableLiveData<Uri> getVideoUri() {
        return videoUri;
    }

    /**
     * Checks subscription, title, url and thumbnail in that order and stops at the first failure,
     * so at most one error is published; body and nsfw are not checked. For example, a blank title
     * together with the url "bad" publishes only the title error.
     */
    public void validateInput(SubscriptionViewModel subscription, String title, String url, String optionalThumbnail, String optionalTextEditText, boolean nsfw) {
        Integer error = null;

        if (!hasSubscription(subscription)) {
            error = R.string.enter_a_subscription_hint;
            validationState.setValue(new PostValidationState(error, null, null, null, null));
            return;
        }

        if (!isNotBlank(title)) {
            error = R.string.enter_a_title_error;
            validationState.setValue(new PostValidationState(null, error, null, null, null));
            return;
        }

        if (!isValidUrl(url)) {
            error = R.string.invalid_url;
            validationState.setValue(new PostValidationState(null, null, error, null, null));
            return;
        }

        // Uses the same rule as url, so an empty thumbnail passes.
        if (!isValidUrl(optionalThumbnail)) {
            error = R.string.invalid_url;
            validationState.setValue(new PostValidationState(null, null, null, error, null));
            return;
        }

        // All tests passed
        validationState.setValue(new PostValidationState(true));
    }

    /**
     * Remembers one image file for deletion in onCleared; a second call replaces the reference.
     */
    public void setImageFile(File f) {
        imageFile = f;
    }

    /**
     * Remembers the thumbnail and video files together; onCleared deletes both.
     */
    public void setThumbnailAndVideoFiles(File thumbnailFile, File videoFile) {
        this.thumbnailFile = thumbnailFile;
        this.videoFile = videoFile;
    }


}
