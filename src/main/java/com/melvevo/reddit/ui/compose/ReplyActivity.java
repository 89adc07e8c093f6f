/*
 * Screen for writing a reply to, or editing, a comment, submission or message received as the
 * "contribution" intent extra. onCreate binds views, picks the sending account and fills the
 * editor from the intent. Unless in edit mode, it also loads a stored draft and renders the
 * parent's HTML and author above the editor. The chosen sender lives in altUser and is carried as
 * a decimal user id through saved state and the result intent. submitMessage returns the typed
 * text and sender id to the caller with RESULT_OK, while saveDraft passes the text to
 * AppUtils.sendMessageAs keyed by the parent's id.
 */
package com.melvevo.reddit.ui.compose;

import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.avatars.UserTextFormatter;
import app.config.RemoteConfig;
import app.data.ModelStore;
import html.HtmlUtils;
import markwon.MarkdownRenderer;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.ThemeUtils;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.FormattingBar;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import androidx.core.graphics.drawable.DrawableCompat;

public class ReplyActivity extends FormatActivity {
    @BindView(R.id.dropdown_icon)
    ImageView dropDownIcon;

    @BindView(R.id.parent)
    TextView parentAuthor;

    @BindView(R.id.parent_body)
    LinkTextView parentBody;

    @BindView(R.id.parent_container)
    View parentContainer;

    /**
     * The item being replied to or edited; null when the intent lacks the extra, a case each
     * method here that reads it handles.
     */
    ContributionModel contribution;

    /**
     * Sending account; starts as the active user, may be replaced from saved state or the intent,
     * and setSender keeps it in step.
     */
    User altUser;

    /**
     * Set from the edit_intent extra; when true, no parent preview or draft is loaded and the
     * toolbar shows the edit title.
     */
    boolean editMode = false;

    @Override
    protected void onViewBound(View view) {

    }

    /**
     * Falls back to the active account when altUser is null, so draft lookup and saving still have
     * a user.
     */
    private User getReplyUser() {
        User replyUser;
        if (altUser != null) {
            replyUser = altUser;
        } else {
            replyUser = AccountDataManager.peekInstance().getActiveUser();
        }
        return replyUser;
    }

    private boolean isNotEditing() {
        return !editMode;
    }

    private boolean isSubmission() {
        return contribution instanceof SubmissionModel;
    }

    private boolean isMessage() {
        return contribution instanceof MessageModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);

        Window window = getWindow();
        // draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ThemeUtils.getNavColor(this));

        // The @BindView fields, including dropDownIcon and the parent views, stay null until this
        // call, so it must come before updateFromVisibility and setupParent below.
        ButterKnife.bind(this);

        formattingBar.setEditText(inputEditText);
        // Forwards the formatting bar's camera and gallery choices to the inherited attachment
        // handlers.
        formattingBar.setImageAttachListener(new FormattingBar.ImageAttachListener() {
            @Override
            public void onCameraPicked() {
                onCameraRequested();
            }

            @Override
            public void onGalleryPicked() {
                onGalleryRequested();
            }
        });

        setupToolbar();

        // The sender is resolved in three steps, each overriding the last: active account, then
        // the id saved in instance state, then the intent's alt_username. Integer.parseInt throws
        // NumberFormatException if a stored value is not a decimal integer.
        altUser = AccountDataManager.peekInstance().getActiveUser();
        if (savedInstanceState != null) {
            String alt_username = savedInstanceState.getString("alt_username");
            if (!TextUtils.isEmpty(alt_username)) {
                altUser = ModelStore.getUserById(Integer.parseInt(alt_username));
            }
        }

        Intent i = getIntent();
        if (i != null) {
            i = getIntent();

            contribution = i.getParcelableExtra("contribution");

            // Text supplied here is in place before setDraftText runs, and setDraftText checks
            // hasDraftText() before writing a draft.
            String reply_text = i.getStringExtra("reply_text");
            if (!TextUtils.isEmpty(reply_text)) {
                inputEditText.setText(reply_text);
            }

            String alt_username = i.getStringExtra("alt_username");
            if (!TextUtils.isEmpty(alt_username)) {
                altUser = ModelStore.getUserById(Integer.parseInt(alt_username));
            }

            // Defaults to false, so a plain reply launch never enters edit mode.
            editMode = i.getBooleanExtra("edit_intent", false);
        }

        // Edit mode skips both the parent preview and draft loading, leaving the editor with
        // whatever reply_text supplied.
        if (!editMode) {
            setupParent(contribution);
            setDraftText(contribution);
        }

        // Messages and replies to comments keep the default toolbar title; only edit mode and
        // submissions change it.
        if (editMode) {
            setToolbarTitle(R.string.title_activity_edit);
        } else if (isSubmission()) {
            setToolbarTitle(R.string.title_activity_comment);
        }

        updateFromVisibility();

        // The override below also writes this same user back to altUser.
        setSender(altUser);

        // A MessageModel parent gets the compose-message hint; any other or null contribution gets
        // the add-comment hint.
        int hint = R.string.title_activity_add_comment;
        if (isMessage()) {
            hint = R.string.title_activity_compose_message;
        }
        setHintText(hint);
        inputEditText.requestFocus();

        // Show floating button if enabled in settings
        SettingsUtils settings = SettingsUtils.getInstance();
        sendFab.setVisibility(settings.isSendFloatingButton() ? View.VISIBLE : View.GONE);

        setupSelectionActionMode();

        if (RemoteConfig.isFormatSuggestCommunity()) {
            addTextWatcher();
        }
    }

    /**
     * Loads the stored draft for this parent and sender. It does nothing without a contribution or
     * when hasDraftText() reports existing text.
     */
    private void setDraftText(ContributionModel contribution) {
        if (contribution == null) return;

        if (hasDraftText()) return;

        String draft = AppUtils.getDraft(contribution.getId(), getReplyUser());

        inputEditText.setText(draft);
    }

    /**
     * Replaces the home indicator with a close icon tinted with the drawer style colour.
     */
    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_close_white_24dp);
            Drawable wrapped = DrawableCompat.wrap(upArrow);
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // uses of the same resource.
            wrapped.mutate();
            DrawableCompat.setTint(wrapped, ThemeUtils.getDrawerStyle(this));
            actionBar.setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Routes the send item to sendReply, although onPrepareOptionsMenu below hides that item
        // each time the menu is prepared.
        if (id == R.id.menu_send) {
            sendReply();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem sendMenu = menu.findItem(R.id.menu_send);
        if (sendMenu != null) sendMenu.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void submitMessage() {
        // Returns the editor text and sender id to the calling activity rather than posting it;
        // the caller reads the reply_text and alt_username extras.
        String replyText = inputEditText.getText().toString();

        Intent ret = new Intent();
        ret.putExtra("reply_text", replyText);
        ret.putExtra("alt_username", String.valueOf(altUser.id));
        setResult(Activity.RESULT_OK, ret);
        finish();
    }

    /**
     * Passes the parent's plain text and the edit flag to the inherited showParentText; the parent
     * click handlers also land here.
     */
    private void sendReply() {
        String text = getParentText();
        showParentText(text, editMode);
    }

    @Override
    protected void saveDraft(Context context, String commentBody) {
        // parentName stays null without a contribution and is passed on as is.
        String parentName = null;
        if (contribution != null) {
            parentName = contribution.getId();
        }
        AppUtils.sendMessageAs(context, commentBody, parentName, getReplyUser());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, but an alt_username extra in the launch intent is applied
        // afterwards and takes priority.
        outState.putString("alt_username", String.valueOf(altUser.id));
    }

    @Override
    protected void setSender(User u) {
        super.setSender(u);
        // Keeps altUser equal to the last sender set, so saved state and the result carry the
        // latest choice.
        altUser = u;
    }

    @Override
    protected void updateFromVisibility() {
        super.updateFromVisibility();
        // Outside edit mode the from row is always shown and its dropdown icon hidden, overriding
        // the inherited result; in edit mode the inherited visibility stands.
        if (isNotEditing()) {
            fromContainer.setVisibility(View.VISIBLE);
            dropDownIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Plain-text form of the parent. A comment gives its content, and a text submission with a
     * non-empty body gives that HTML converted to plain text. Any other submission gives its
     * title, a message gives its body, and a null or unknown type gives an empty string.
     */
    public String getParentText() {
        String text = "";
        if (contribution != null) {

            if (contribution instanceof CommentModel) {
                CommentModel c = (CommentModel) contribution;
                text = c.getContent();
            } else if (contribution instanceof SubmissionModel) {
                SubmissionModel c = (SubmissionModel) contribution;
                if (c.isTextPost() && !TextUtils.isEmpty(c.getBodyText())) {
                    text = HtmlUtils.toPlainText(c.getBodyText());
                } else {
                    text = c.getTitle();
                }
            } else if (contribution instanceof MessageModel) {
                MessageModel m = (MessageModel) contribution;
                text = m.getBody();
            }
        }
        return text;
    }

    /**
     * Shared entry point for the container click, body click and body long-click listeners set in
     * setupParent.
     */
    static void onParentClicked(ReplyActivity activity) {
        activity.sendReply();
    }

    /**
     * Markup counterpart of getParentText, used for rendering. A submission without a usable HTML
     * body yields its title with two non-breaking spaces appended, e.g. "Hello" becomes
     * "Hello&nbsp;&nbsp;". An empty result hides the parent container in setupParent.
     */
    protected String getParentHtml(ContributionModel contribution) {
        String text = "";
        if (contribution != null) {

            if (contribution instanceof CommentModel) {
                CommentModel c = (CommentModel) contribution;
                text = c.getFormattedContent();
            } else if (contribution instanceof SubmissionModel) {
                SubmissionModel c = (SubmissionModel) contribution;
                if (c.isTextPost() && !TextUtils.isEmpty(c.getBodyHtml())) {
                    text = c.getBodyHtml();
                } else {
                    text = c.getTitle() + "&nbsp;&nbsp;";
                }
            } else if (contribution instanceof MessageModel) {
                MessageModel m = (MessageModel) contribution;
                text = m.getContent2();
            }
        }
        return text;
    }

    /**
     * Returns early if the parent views are not bound. Listeners and the typeface are installed
     * before the null-contribution check, so they are in place even when the container is then
     * hidden.
     */
    protected void setupParent(ContributionModel contribution) {
        if (parentBody == null || parentContainer == null) return;

        parentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onParentClicked(ReplyActivity.this);
            }
        });

        parentBody.setParentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onParentClicked(ReplyActivity.this);
            }
        });

        parentBody.setParentLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onParentClicked(ReplyActivity.this);
                return true;
            }
        });

        // Links inside the body get their own tap and long-press handling, separate from the
        // whole-body listeners above.
        parentBody.setLinkClickedListener(new UrlLinkHandler(this));
        parentBody.setLongClickHandler(new LinkHandler(this), false);

        // set font
        SettingsUtils settings = SettingsUtils.getInstance();
        Typeface typeface = settings.getCommentsTypeface(this);
        // A null typeface keeps the view's current font.
        if (typeface != null) {
            parentBody.setTypeface(typeface);
        }

        if (contribution == null) {
            parentContainer.setVisibility(View.GONE);
            return;
        }

        String html = getParentHtml(contribution);
        SpannableString authorText = UserTextFormatter.formatPerson(contribution.getCreator(), ThemeUtils.resolveAttr(R.attr.textAccentColor, this));

        // The body and author are still filled in when the container is hidden.
        parentContainer.setVisibility(TextUtils.isEmpty(html) ? View.GONE : View.VISIBLE);

        MarkdownRenderer markdownRenderer = new MarkdownRenderer(this, ImageLoader.create(this));

        markdownRenderer.setPlainMarkdown(parentBody, html);
        parentAuthor.setText(authorText);

        AppUtils.setDefaultRoundedBackground(this, parentContainer);
    }
}
