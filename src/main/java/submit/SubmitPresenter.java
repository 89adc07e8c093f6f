package submit;

import android.os.AsyncTask;
import android.text.TextUtils;

import api.LemmyApi;

import app.account.AccountDataManager;
import app.presenter.BasePresenter;
import app.util.AppUtils;

import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.datatypes.GetCommunityResponse;
import com.melvevo.lemmy.datatypes.PostResponse;
import com.melvevo.reddit.models.reddit.DraftModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dean.jraw.managers.AccountManager;
import net.dean.jraw.managers.SubmissionKind;
import net.dean.jraw.models.Captcha;

/**
 * Creates the post of a submit form on the Lemmy or PieFed instance. A text post sends its text
 * as the body; every other kind sends the link as the url. Lemmy has no flairs, spoilers, reply
 * notifications, galleries or captchas, so those arguments are not sent.
 */
public class SubmitPresenter extends BasePresenter<SubmitView> {

    public void attach(SubmitView view) {
        attachView(view);
    }

    /**
     * The form of the legacy submit screen; subreddit is the community name typed by the user.
     */
    public void submit(String text, String url, String subreddit, String title, String self,
                       SubmissionKind kind, boolean sendReplies, boolean nsfw, boolean spoiler,
                       boolean ignoreDuplicated, FlairModel flair, String flairText,
                       SubmissionModel submission, DraftModel draft, Captcha captcha, String captchaAnswer) {
        boolean isText = kind == SubmissionKind.SELF;
        createPost(subreddit, title, isText ? null : url, isText ? self : null, nsfw);
    }

    /**
     * The form of the submit fragments; subreddit is the community id. The body is the text of the
     * form, or its optional text when it has none; the link is the additional text. The NSFW box
     * arrives as nsfwChecked, a gallery's own NSFW flag as nsfw.
     */
    public void submit(String textOrUrl, String additionalText, List<AccountManager.GalleryItem> galleryItems,
                       String subreddit, String title, String optionalText, SubmissionKind kind,
                       boolean notify, boolean nsfwChecked, boolean spoiler, boolean nsfw,
                       FlairModel flair, String flairText, SubmissionModel submission, DraftModel draft,
                       Captcha captcha, String captchaAnswer) {
        String body = TextUtils.isEmpty(textOrUrl) ? optionalText : textOrUrl;
        String url = kind == SubmissionKind.SELF ? null : additionalText;
        createPost(subreddit, title, url, body, nsfwChecked || nsfw);
    }

    private void createPost(final String community, final String title, final String url, final String body, final boolean nsfw) {
        if (isViewAttached()) {
            getView().showProgress();
        }

        new AsyncTask<Void, Void, SubmissionModel>() {
            Exception error;

            @Override
            protected SubmissionModel doInBackground(Void... voids) {
                try {
                    CreatePost post = new CreatePost();
                    post.setName(title);
                    post.setCommunity_id(getCommunityId(community));
                    if (!TextUtils.isEmpty(url)) {
                        post.setUrl(url);
                    }
                    if (!TextUtils.isEmpty(body)) {
                        post.setBody(body);
                    }
                    post.setNsfw(nsfw);
                    if (AccountDataManager.peekInstance().isLoggedIn()) {
                        post.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
                    }
                    PostResponse response = LemmyApi.execute(LemmyApi.getInstance().getService().createPost(post));
                    return SubmissionModel.fromPostView(response.getPost_view());
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(SubmissionModel submission) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideProgress();
                if (submission == null) {
                    getView().showErrorMessage(AppUtils.getErrorMessage(error));
                } else {
                    getView().onSubmissionSelected(submission);
                }
            }
        }.execute();
    }

    /**
     * A number is the community id; a name is looked up on the server.
     */
    private static int getCommunityId(String community) throws Exception {
        if (community.matches("\\d+")) {
            return Integer.parseInt(community);
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", community);
        GetCommunityResponse response = LemmyApi.execute(LemmyApi.getInstance().getService().getCommunity(params));
        return response.getCommunity_view().getCommunity().getId();
    }
}
