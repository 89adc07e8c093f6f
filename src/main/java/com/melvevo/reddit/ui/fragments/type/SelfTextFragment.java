/*
 * Shows a text submission and can fetch the linked page to render its readable title and body.
 * onCreateView reads the horizontal margin from the theme and forces the header and buttons
 * visible. It also starts loadText right away when the readability setting is on; otherwise
 * bindSubmissionView shows a load button that starts it by hand. loadText runs an HtmlLoadTask,
 * which downloads the page with the shared OkHttp client, extracts the article with Crux off the
 * main thread, and writes the title and HTML body into two LinkTextViews. At most one task is
 * tracked: a new load cancels the previous one, and onDestroyView cancels the current one.
 */
package com.melvevo.reddit.ui.fragments.type;

import app.util.AppUtils;
import app.util.DoneUtils;
import app.settings.SettingsUtils;

import org.greenrobot.eventbus.Subscribe;

import network.AppConstants;

import logging.Logger;

import com.chimbori.crux.articles.Article;
import com.chimbori.crux.articles.ArticleExtractor;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import org.jsoup.nodes.Document;

import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import events.RefreshEvent;

public class SelfTextFragment extends BaseFragment {

    /**
     * Receives the extracted article title; bound in bindSubmissionView.
     */
    LinkTextView titleView;
    /**
     * Receives the extracted article body as HTML.
     */
    LinkTextView durationView;
    Button loadButton;

    /**
     * The running or most recent task; loadText and onDestroyView cancel it.
     */
    HtmlLoadTask loadTask;

    /**
     * Horizontal margin in pixels, read from the theme in onCreateView; 0 when the attribute is
     * unset.
     */
    private int paddingPx;

    private boolean hasSelfText() {
        // Loading is offered only when the embed title is non-empty; a null submission counts as
        // having none.
        return submission != null && !TextUtils.isEmpty(submission.getEmbedTitle());
    }

    private void loadText() {
        if (hasSelfText()) {
            // Cancelling before replacing the task keeps a repeated load from leaving two tasks
            // that write the same views, because a cancelled AsyncTask runs onCancelled instead of
            // onPostExecute.
            if (loadTask != null) loadTask.cancel(true);
            // The page fetched is permalink2, not the embed title that gates the load.
            loadTask = new HtmlLoadTask(submission.getPermalink2());
            loadTask.execute();
        }
    }

    /**
     * Factory
     */
    public static SelfTextFragment newInstance(SubmissionModel sm, boolean align) {
        SelfTextFragment fragment = new SelfTextFragment();
        Bundle args = new Bundle();
        args.putParcelable("submission", sm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindSubmissionView(View view) {
        super.bindSubmissionView(view);
        titleView = (LinkTextView) view.findViewById(R.id.link_title);
        durationView = (LinkTextView) view.findViewById(R.id.link_summary);
        loadButton = (Button) view.findViewById(R.id.removed_by_category);

        // One URL handler and one link handler are shared by both text views.
        UrlLinkHandler urlHandler = new UrlLinkHandler(getContext());
        LinkHandler linkHandler = new LinkHandler(getContext());

        titleView.setLinkClickedListener(urlHandler);
        titleView.setLinkHandler(linkHandler, false);

        durationView.setLinkClickedListener(urlHandler);
        durationView.setLinkHandler(linkHandler, false);

        // The button is hidden when there is nothing to load, or when the readability setting
        // already loads the page in onCreateView, so it appears only for the manual case.
        loadButton.setVisibility(!hasSelfText() || SettingsUtils.getInstance().isLoadReadability() ? View.GONE : View.VISIBLE);

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadText();

                // The dialog appears only while the setting is off and tryMarkShown returns true
                // for this key; its positive button turns the setting on, so later views load
                // automatically and hide this button.
                if (!SettingsUtils.getInstance().isLoadReadability() && DoneUtils.tryMarkShown("autoload_text_mode_question")) {
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.setting_load_readability)
                            .content(R.string.dialog_load_readability)
                            .positiveText(R.string.load_readability_always)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction action) {
                                    SettingsUtils.getInstance().setLoadReadability(true);
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * This override leaves the header and buttons alone, so refresh events and the call in
     * onCreateView keep the visibility that onCreateView set.
     */
    @Override
    public void updateBars() {
        MainActivity.isSpinnerChangeLocked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.compact = true;
        View rootView = createView(inflater, container, R.layout.fragment_self_text);

        // The TypedArray from obtainStyledAttributes has to be recycled after reading, which
        // happens right after getDimension.
        TypedArray ta = getActivity().getTheme().obtainStyledAttributes(new int[]{ R.attr.activity_horizontal_margin });

        // The second argument, 0, is the fallback when the attribute is missing; the int cast
        // truncates, for example 16.8 px to 16.
        this.paddingPx = (int) ta.getDimension(0, 0);

        ta.recycle();

        // For self texts, the buttons are always visible.
        if (header != null) header.setVisibility(View.VISIBLE);
        if (buttonsContainer != null) buttonsContainer.setVisibility(View.VISIBLE);

        updateBars();

        // With the setting on, the page loads as soon as the view is created; otherwise loading
        // waits for the button.
        if (SettingsUtils.getInstance().isLoadReadability()) {
            loadText();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onPostExecute from writing into views of a destroyed layout;
        // onCancelled still stops the progress animation.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        updateBars();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    private class HtmlLoadTask extends AsyncTask<Void, Void, Article> {
        private String url;

        public HtmlLoadTask(String url){
            this.url = url;
        }

        @Override
        protected Article doInBackground(Void... params) {
            OkHttpClient client = AppConstants.getOkHttpClient();
            Request request = new Request.Builder().url(this.url).build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String html = response.body().string();

                    // Crux extracts metadata and then content from the downloaded HTML, using the
                    // page URL as base; the Article carries the title and the cleaned document.
                    Article mcp = ArticleExtractor.with(this.url, html).extractMetadata().extractContent().article();

                    return mcp;

                }
                response.close();
            } catch (Exception e) {
                Logger.error(e, "Error parsing url");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Article mcp) {
            super.onPostExecute(mcp);
            // The progress animation stops before the null check, so a failed load also ends it.
            if (loadingProgress != null) loadingProgress.stopAnimation();
            if (mcp == null) return;

            Document doc = mcp.document;

            if (doc != null) {
                // The whole extracted document is rendered as HTML into durationView.
                String summary = doc.html();
                String title = mcp.title;

                if (!TextUtils.isEmpty(title)) {
                    titleView.setTextHtml(title + "&nbsp;&nbsp;");
                    AppUtils.fadeIn(titleView);
                }

                if (!TextUtils.isEmpty(summary)) {
                    long now = System.currentTimeMillis();
                    // Log how long rendering the HTML takes
                    durationView.setTextHtml(summary + "&nbsp;&nbsp;");
                    Logger.debug("Duration %d", System.currentTimeMillis() - now);
                    AppUtils.fadeIn(durationView);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (loadingProgress != null) loadingProgress.stopAnimation();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress indicator is shown and animated before the fetch, and the load button
            // is hidden so it cannot start the same load again.
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.VISIBLE);
                loadingProgress.startAnimation();
            }

            if (loadButton != null) {
                loadButton.setVisibility(View.GONE);
            }
        }
    }
}
