package presenters;

import api.LemmyApi;

import app.account.AccountDataManager;
import app.presenter.BasePresenter;
import app.util.AppUtils;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.GetCommunityResponse;

import java.util.HashMap;
import java.util.Map;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * Loads the text shown as a community's wiki. Lemmy has one sidebar per community and no wiki
 * pages, so the page name is not sent: the community description is the page. A result that
 * arrives while no view is attached is kept until resume.
 */
public class WikiPresenter extends BasePresenter<WikiView> {
    String pendingContent;
    boolean hasPending;

    public void loadWikiPage(String community, String page) {
        if (isViewAttached()) {
            getView().showProgress();
        }

        Map<String, String> params = new HashMap<>();
        params.put("name", community);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            params.put("auth", AccountDataManager.peekInstance().getCurrentAccount().jwt);
        }

        LemmyApi.enqueue(LemmyApi.getInstance().getService().getCommunity(params), new LemmyApi.ResultCallback<GetCommunityResponse>() {
            @Override
            public void onSuccess(GetCommunityResponse result) {
                String description = result.getCommunity_view().getCommunity().getDescription();
                // The description is Markdown; the wiki view shows HTML.
                String content = description == null ? null : HtmlRenderer.builder().escapeHtml(true).build().render(Parser.builder().build().parse(description));
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showContent(content);
                } else {
                    pendingContent = content;
                    hasPending = true;
                }
            }

            @Override
            public void onError(LemmyException error) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showMessage(AppUtils.getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Delivers a page that was loaded while no view was attached.
     */
    public void resume() {
        if (isViewAttached() && hasPending) {
            getView().hideProgress();
            getView().showContent(pendingContent);
            pendingContent = null;
            hasPending = false;
        }
    }
}
