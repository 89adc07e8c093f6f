/*
 * Loads one wiki page through a WikiPresenter and renders it as HTML in a TableTextView, with a
 * progress view shown while loading. The subreddit and page name are placed in the arguments
 * bundle by newInstance and read back in onCreate. The presenter survives configuration changes:
 * onSaveInstanceState stores it in ObjectCache under cacheKey, and restorePresenter fetches it
 * again in onCreateView. The presenter is attached in onCreateView and onResume and detached on
 * save and on destroy.
 */
package com.melvevo.reddit.ui.wiki;

import presenters.WikiPresenter;
import presenters.WikiView;

import base.BaseFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.TableTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import cache.ObjectCache;

public class WikiFragment extends BaseFragment implements WikiView {

    @BindView(R.id.wiki_tv)
    TableTextView wikiTv;
    @BindView(R.id.pv_progress)
    ProgressView progressView;

    private WikiPresenter presenter;
    private Unbinder unbinder;

    private String subreddit;
    private String wikiPage;

    /**
     * The keys must match those read in onCreate; a null page name is stored as null and reaches
     * the presenter unchanged.
     */
    public static WikiFragment newInstance(String subreddit, String page) {
        WikiFragment fragment = new WikiFragment();

        Bundle args = new Bundle();
        args.putString("subreddit", subreddit);
        args.putString("wiki_page", page);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void hideProgress() {
        // progressView is null once onDestroyView has unbound the views, so presenter callbacks
        // that arrive late do nothing.
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subreddit = getArguments().getString("subreddit");
            wikiPage = getArguments().getString("wiki_page");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is requested again on every view creation, including after a cached presenter
        // is restored; restorePresenter must run before loadWikiPage so that presenter is
        // non-null.
        View v = inflater.inflate(R.layout.fragment_wiki, container, false);

        // Bind views
        unbinder = ButterKnife.bind(this, v);

        // Setup views
        wikiTv.setLinkClickedListener(new UrlLinkHandler(getContext()));
        wikiTv.setLongPressedLinkListener(new LinkHandler(getContext()));

        // Restore presenter
        restorePresenter();
        // Start presenter
        presenter.loadWikiPage(subreddit, wikiPage);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets wikiTv and progressView to null, which is why the view callbacks check for
        // null.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.attachView(this);
            presenter.resume();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            // The presenter is detached before caching so the cached instance does not point at
            // this fragment. restorePresenter picks it up again under cacheKey.
            presenter.detachView(true);

            ObjectCache.getInstance().put(cacheKey, presenter);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns true when an instance cached by onSaveInstanceState is found; otherwise it creates a
     * fresh presenter. In both cases the presenter is attached to this fragment before returning.
     */
    public boolean restorePresenter() {
        boolean restored = true;
        presenter = (WikiPresenter) ObjectCache.getInstance().get(cacheKey);
        if (presenter == null) {
            restored = false;
            presenter = new WikiPresenter();
        }

        presenter.attachView(this);

        return restored;
    }

    @Override
    public void showContent(String content) {
        // wikiTv is null after unbinding, so content that arrives once the view is gone is
        // dropped.
        if (wikiTv == null) {
            return;
        }

        // A null or empty body shows the wiki_empty toast instead of leaving the text view blank.
        if (!TextUtils.isEmpty(content)) {
            wikiTv.setTextHtml(content);
        } else {
            showMessage(getString(R.string.wiki_empty));
        }
    }

    @Override
    public void showMessage(String message) {
        // getContext is null once the fragment is detached, so the message is skipped then.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showProgress() {
        if (progressView != null) {
            progressView.startAnimation();
        }
    }
}
