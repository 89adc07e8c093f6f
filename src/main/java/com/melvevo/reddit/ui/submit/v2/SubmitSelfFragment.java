/*
 * Backs the self-post form: an editor field works with a formatting bar whose camera and gallery
 * actions lead to an image pick. A picked image is uploaded with the factory-made uploader, and
 * the resulting URL is shown in the bar's image dialog. Selecting text adds formatting items to
 * the text action menu. Shared text/plain intents fill the editor and title. When the remote flag
 * is on, typing a word like "!name" schedules a delayed subreddit search through a handler. Its
 * results are shown as suggestions in the formatting bar.
 */
package com.melvevo.reddit.ui.submit.v2;

import uploader.SubmitContentProviderFactory;
import uploader.Uploader;

import app.action.SubredditListTask;
import app.config.RemoteConfig;
import app.util.AppUtils;

import logging.Logger;

import media.io.SubmitPreviewUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.ThingModel;
import com.melvevo.reddit.ui.customviews.FormattingBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dean.jraw.managers.SubmissionKind;

public class SubmitSelfFragment extends SubmitAbsctractFragment {


    //region Controls
    @BindView(R.id.editTextView)
    EditText textEditText;
    @BindView(R.id.formatting_bar)
    FormattingBar formattingBar;
    //endregion

    @Override
    public int getLayoutId() {
        return R.layout.fragment_submit_self;
    }

    @Override
    public String getTextOrUrl() {
        // May return null when the editor has no Editable; see getEditorText.
        return getEditorText();
    }

    @Override
    public void setupSubclassViews() {
        // onCameraClicked and onGalleryClicked are inherited, so the bar's image buttons enter the
        // base fragment's picking flow, which ends in onImagePicked.
        formattingBar.setEditText(textEditText);
        formattingBar.setImageAttachListener(new FormattingBar.ImageAttachListener() {
            @Override
            public void onCameraPicked() {
                onCameraClicked();
            }

            @Override
            public void onGalleryPicked() {
                onGalleryClicked();
            }
        });
        setupFormattingActionMode();

        // Enable the search feature to provide subreddit suggestions.
        if (RemoteConfig.isFormatSuggestCommunity()) {
            addSearchWatcher();
        }
    }

    @Override
    protected Uploader getImageUploader() {
        return SubmitContentProviderFactory.create();
    }

    @Override
    protected void onImagePicked(File imageFile) {
        // mediaUri is an inherited field, set from the picked file before the upload starts.
        mediaUri = Uri.fromFile(imageFile);
        // The bar is checked for null on success because the upload may finish after the views
        // have been unbound.
        uploadAndSubmit(imageFile, new UploadListener() {
            @Override
            public void onGalleryItems(List items) {
                SubmitPreviewUtils.showPreview(this, items);
            }

            @Override
            public void onSuccess(String url) {
                if (formattingBar != null) {
                    formattingBar.showImageDialog(url);
                }
            }
        });
    }

    @Override
    protected void setSelfText(String text) {
        super.setSelfText(text);
        setEditorText(text);
    }

    @Override
    public boolean isContentValid() {
        // Self posts are always accepted here, so an empty body does not block submission.
        return true;
    }

    @Override
    public String getAdditionalText() {
        // Empty because self-post text reaches submission through getOptionalText and getBodyText
        // instead.
        return "";
    }

    @Override
    protected String getOptionalText() {
        // The editor text is the optional text for self posts.
        return getEditorText();
    }

    @Override
    protected String getBodyText() {
        // The editor text is the optional text for self posts.
        return getOptionalText();
    }

    @Override
    void handleIntent(Intent intent) {
        super.handleIntent(intent);
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSharedText(intent);
            }
        }
    }

    /**
     * Unlike a link share, the text is not checked; any non-null text replaces the whole editor
     * content.
     */
    void handleSharedText(Intent intent) {
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            setEditorText(text);
        }

        // Shared title
        String sharedTitle = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (!TextUtils.isEmpty(sharedTitle)) {
            if (titleEditText != null) {
                titleEditText.setText(sharedTitle);
            }
        }
    }

    @Override
    public SubmissionKind getSubmissionKind() {
        return SubmissionKind.SELF;
    }

    @Override
    public SubmissionModel getSubmissionModel() {
        return null;
    }

    private void setEditorText(String text) {
        textEditText.setText(text);
    }

    private String getEditorText() {
        // Returns null only when the EditText has no Editable, so callers of getTextOrUrl and
        // getBodyText may receive null.
        return textEditText.getText() != null ? textEditText.getText().toString() : null;
    }

    protected void setupFormattingActionMode() {
        // If either view is not bound, no custom selection menu is installed and the default text
        // actions stay as they are.
        if (textEditText == null || formattingBar == null) {
            return;
        }

        textEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                try {
                    MenuInflater menuInflater = mode.getMenuInflater();
                    // A failed inflate is only logged. onCreateActionMode still returns true, so
                    // the action mode opens with its default items.
                    menuInflater.inflate(R.menu.menu_edittext_formatting, menu);
                } catch (Exception e) {
                    Logger.log("Failed to inflate custom formatting options");
                }

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed on each prepare.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();

                // With the bar unbound, returning false leaves the item to the framework's default
                // handling.
                if (formattingBar == null) {
                    return false;
                }

                // Each menu id maps to one bar action called with a null argument; the quote item
                // uses formatSpeech. Ids not listed, such as the system's copy or paste, return
                // false so the framework handles them.
                if (id == R.id.menu_edittext_bold) {
                    formattingBar.formatBold(null);
                    return true;
                } else if (id == R.id.menu_edittext_italic) {
                    formattingBar.formatItalic(null);
                    return true;
                } else if (id == R.id.menu_edittext_spoiler) {
                    formattingBar.formatSpoiler(null);
                    return true;
                } else if (id == R.id.menu_edittext_link) {
                    formattingBar.formatLink(null);
                    return true;
                } else if (id == R.id.menu_edittext_strikethrough) {
                    formattingBar.formatStrikethrough(null);
                    return true;
                } else if (id == R.id.menu_edittext_quote) {
                    formattingBar.formatSpeech(null);
                    return true;
                } else if (id == R.id.menu_edittext_code) {
                    formattingBar.formatCode(null);
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });
    }

    //region Subreddit suggestions
    private final DelayedSearchHandler handler2 = new DelayedSearchHandler(this);
    /**
     * Latest subreddit search, kept so a newer query can cancel it.
     */
    SubredditListTask subredditSearchTask;

    /**
     * Add a TextWatcher to the EditText view to show subreddit suggestions.
     */
    protected void addSearchWatcher() {
        if (textEditText == null) {
            return;
        }
        textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A search needs "!" plus at least three more characters. For example, "!pic"
                // schedules a search for "pic", while "!pi" instead drops any pending search and
                // clears the suggestions.
                String word = AppUtils.getWordAtCursor(textEditText).text;
                if (word.startsWith("!") && word.length() >= 4) {
                    String query = word.substring(1);
                    scheduleSearch(query);
                } else {
                    // Removing the pending message means a search scheduled for an earlier "!word"
                    // cannot fire after the cursor has left that word.
                    handler2.removeMessages(100);
                    showSuggestions(new ArrayList<>());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    protected void showSuggestions(List<ThingModel> items) {
        if (formattingBar != null) {
            formattingBar.showSuggestions(items);
        }
    }

    protected void scheduleSearch(String query) {
        // Debounce: each qualifying keystroke replaces the pending message and restarts the 600 ms
        // delay. Typing "!pic" then "!pics" quickly runs only one search, for "pics".
        handler2.removeMessages(100);
        handler2.sendMessageDelayed(handler2.obtainMessage(100, query), 600);
    }

    private void searchSubreddits(String query) {
        // The earlier task is cancelled even if the new query turns out empty, so a
        // whitespace-only query stops the old search without starting another.
        if (subredditSearchTask != null) {
            subredditSearchTask.cancel(true);
        }

        query = AppUtils.removeWhitespace(query);
        // A query left empty after whitespace removal starts no task.
        if (!TextUtils.isEmpty(query)) {
            showLoading(true);
            subredditSearchTask = new SubredditListTask(query, false, subredditCallback);
            subredditSearchTask.execute();
        }
    }

    SubredditListTask.SubredditListListener subredditCallback = new SubredditListTask.SubredditListListener() {
        @Override
        public void onSuccess(ArrayList<SubredditModel> searchedSubreddits) {
            // Once the fragment is detached, results are ignored and neither loading nor
            // suggestions are updated.
            if (isDetached()) {
                return;
            }

            // After sorting, results are copied into a new ArrayList<ThingModel> because Java
            // generics do not let a list of SubredditModel be passed as a list of ThingModel.
            setLoadingState(SubmitSelfFragment.this, false);

            // Sort the subreddits
            Collections.sort(searchedSubreddits, SubredditModel.subscribersComparator());

            // Set to the UI
            showSuggestions(new ArrayList<ThingModel>(searchedSubreddits));
        }

        @Override
        public void onError(Exception e) {
            // On error only the loading state is reset; any suggestions already shown stay
            // visible.
            setLoadingState(SubmitSelfFragment.this, false);
        }
    };

    private void showLoading(boolean show) {
        // Intentionally does nothing.
    }

    private static void setLoadingState(SubmitSelfFragment source, boolean isLoading) {
        source.showLoading(isLoading);
    }

    /**
     * Static class holding only a weak reference, so delayed messages waiting in the queue do not
     * keep the fragment alive. If the fragment has been collected, the message is dropped.
     */
    private static class DelayedSearchHandler extends Handler {

        private final WeakReference<SubmitSelfFragment> fragmentRef;

        DelayedSearchHandler(SubmitSelfFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            final SubmitSelfFragment f = fragmentRef.get();
            if (f != null) {
                // msg.obj is the query string that scheduleSearch attached to the message.
                handleDelayedSearch(f, (String) msg.obj);
            }
        }

    }

    private static void handleDelayedSearch(SubmitSelfFragment source, String query) {
        source.searchSubreddits(query);
    }
    //endregion
}
