package presenters;

import views.BaseView;

/**
 * View side of WikiPresenter.
 */
public interface WikiView extends BaseView {
    /**
     * The page as HTML; null or empty when the page has no text.
     */
    void showContent(String content);

    void showMessage(String message);
}
