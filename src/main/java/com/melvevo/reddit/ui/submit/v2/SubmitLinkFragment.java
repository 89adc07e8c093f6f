/*
 * Backs the link-post form: it holds the URL field, checks it by parsing it with java.net.URL, and
 * fills the URL and title from text/plain share intents. The suggest button triggers an optional
 * title lookup. validateUrl runs first, so an invalid URL shows its error instead of fetching. The
 * page is then fetched off the UI thread by a FetchTitleTask. Its pre and post hooks toggle the
 * shared loading state, which disables the button and shows the wheel. A non-empty HTML title is
 * written into the inherited title field. Only one task is kept in titleTask at a time.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import uploader.Uploader;

import web.JsoupPageFetcher;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import net.dean.jraw.managers.SubmissionKind;

import org.jsoup.nodes.Document;

public class SubmitLinkFragment extends SubmitAbsctractFragment {

    //region Controls
    @BindView(R.id.urlTextView)
    EditText urlEditText;
    @BindView(R.id.il_url)
    TextInputLayout urlWrapper;
    @BindView(R.id.url_line)
    View urlLine;
    @BindView(R.id.suggest_button)
    Button suggestButton;
    @BindView(R.id.progressWheel)
    ProgressWheel progressWheel;
    //endregion

    @Override
    public int getLayoutId() {
        return R.layout.fragment_submit_link;
    }

    @Override
    public String getTextOrUrl() {
        return "";
    }

    @Override
    public void setupSubclassViews() {
        // suggestion button
        suggestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSuggestClicked();
            }
        });
    }

    @Override
    protected Uploader getImageUploader() {
        return null;
    }

    @Override
    protected void onImagePicked(File imageFile) {
        // Nothing to do for link submissions.
    }

    @Override
    protected void setSelfText(String text) {
        super.setSelfText(text);
        setUrlText(text);
    }

    @Override
    public boolean isContentValid() {
        // Validation here also updates the URL field's error text as a side effect, so checking
        // content shows the error to the user.
        return validateUrl();
    }

    @Override
    public String getAdditionalText() {
        // The raw URL text is the extra text, and getBodyText returns this same value, so for link
        // posts the body is the URL itself.
        return urlEditText.getText().toString();
    }

    @Override
    protected String getBodyText() {
        return getAdditionalText();
    }

    @Override
    void handleIntent(Intent intent) {
        super.handleIntent(intent);
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with a text/plain type is handled; the type null check avoids comparing
        // against a missing MIME type.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSharedLink(intent);
            }
        }
    }

    /**
     * The shared text goes into the URL field only if it parses as a URL; for example "hello
     * world" has no protocol and is dropped silently. The shared subject is still applied as the
     * title either way.
     */
    void handleSharedLink(Intent intent) {
        String link = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (link != null) {
            // validate url
            try {
                // Building a URL only checks syntax and requires a protocol the runtime knows,
                // such as http or https. It opens no connection.
                new URL(link);
                setUrlText(link);
            } catch (MalformedURLException ignored) {
            }
        }

        // Shared title
        String sharedTitle = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (!TextUtils.isEmpty(sharedTitle)) {
            // titleEditText is inherited and may be null, for instance after views are unbound, so
            // it is checked before use.
            if (titleEditText != null) {
                titleEditText.setText(sharedTitle);
            }
        }
    }

    public void setUrlText(String url) {
        urlEditText.setText(url);
    }

    @Override
    public SubmissionKind getSubmissionKind() {
        return SubmissionKind.LINK;
    }

    @Override
    public SubmissionModel getSubmissionModel() {
        return null;
    }

    // -------------------------------------------
    // FETCH TITLE
    // -------------------------------------------

    private boolean validateUrl() {
        String urlText = urlEditText.getText().toString();
        if (TextUtils.isEmpty(urlText)) {
            urlWrapper.setErrorEnabled(true);
            showRequiredError(urlWrapper, R.string.errorFieldRequired);
            return false;
        }
        try {
            new URL(urlText);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            urlWrapper.setErrorEnabled(true);
            showRequiredError(urlWrapper, R.string.errorInvalidUrl);
            return false;
        }
        urlWrapper.setErrorEnabled(false);
        return true;
    }

    private void onSuggestClicked() {
        fetchTitle();
    }

    private void fetchTitle() {
        // Invalid input stops here with the error shown, so no network request is made for text
        // that would not parse.
        if (!validateUrl()) return;
        String url = urlEditText.getText().toString();

        // A still-running earlier task is cancelled. AsyncTask then calls onCancelled instead of
        // onPostExecute, so a stale title cannot overwrite the newer request's result.
        if (titleTask != null) {
            titleTask.cancel(true);
            titleTask = null;
        }
        titleTask = new FetchTitleTask();
        titleTask.execute(url);
    }

    /**
     * Holds the current title lookup so a new click can cancel it; it stays set after the task
     * completes.
     */
    FetchTitleTask titleTask;

    private static void setLoading(SubmitLinkFragment fragment, boolean loading) {
        fragment.applyLoadingState(loading);
    }

    private void applyLoadingState(boolean loading) {
        // Views are checked for null because the binding's unbind sets them to null, and a task
        // can finish after that.
        if (suggestButton != null) {
            suggestButton.setEnabled(!loading);
        }
        if (progressWheel != null) {
            progressWheel.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Non-static inner class, so its callbacks reach the fragment's fields directly, such as
     * titleEditText and the loading views.
     */
    private class FetchTitleTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String url = strings[0];

            // Any failure during the fetch leaves the title null, which onPostExecute treats as no
            // suggestion.
            String title = null;
            try {
                title = fetchPageTitle(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return title;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            setLoading(SubmitLinkFragment.this, false);
            // A null or empty title leaves the user's current title text untouched, while loading
            // is still turned off above.
            if (!TextUtils.isEmpty(s)) {
                if (titleEditText != null) {
                    titleEditText.setText(s);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            setLoading(SubmitLinkFragment.this, false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts, so the button is disabled before
            // any network work begins.
            setLoading(SubmitLinkFragment.this, true);
        }
    }

    /**
     * Blocking network call that returns the text of the page's title element. Android rejects
     * network access on the main thread, so it must be called from a background thread as
     * FetchTitleTask does.
     */
    public static String fetchPageTitle(String url) throws Exception {
        Document doc = JsoupPageFetcher.connect(url).get();
        if (doc != null) {
            return doc.title();
        }
        return null;
    }
}
