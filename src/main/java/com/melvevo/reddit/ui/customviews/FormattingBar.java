/*
 * Markdown formatting toolbar that edits an EditText supplied through setEditText. Each button
 * click either inserts markers around or before the current selection, or opens a dialog whose
 * result is written back into the same EditText. The dialogs cover links, preview, an emoticon
 * menu, an image source menu and drafts. The buttons, scroll view and suggestion row are bound by
 * ButterKnife in init, and clicks reach the format methods through that binding. showSuggestions
 * fills a horizontal row with subreddit and person views, and tapping one replaces the word at the
 * cursor with its markdown link. Image picks go to an ImageAttachListener, and drafts are listed
 * and shared as draftUser, which starts as the current account.
 */
package com.melvevo.reddit.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.TooltipCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.util.AppConstants;
import app.util.AppUtils;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Draft;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.ThingModel;
import com.melvevo.reddit.ui.customviews.dialogs.DraftSelectorView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import markwon.MarkdownRenderer;
import logging.Logger;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class FormattingBar extends LinearLayout {
    @BindView(R.id.suggestions_scroll_view)
    HorizontalScrollView suggestionsScrollView;

    @BindView(R.id.suggestions_row)
    ViewGroup suggestionsRow;

    /**
     * Every formatting button; within this class it is read only by init, to give each button a
     * tooltip from its content description.
     */
    @BindViews({R.id.fb_btn_subscript, R.id.fb_btn_superscript, R.id.fb_btn_spoiler, R.id.fb_btn_code,
            R.id.fb_btn_preview, R.id.fb_btn_unicode, R.id.fb_btn_speech, R.id.fb_btn_strikethrough,
            R.id.fb_btn_numbered, R.id.fb_btn_bold, R.id.fb_btn_bullet, R.id.fb_btn_draft,
            R.id.fb_btn_image, R.id.fb_btn_italic, R.id.fb_btn_link})
    View[] views;

    /**
     * Each menu dialog is kept in a field because it is built with autoDismiss(false), so the menu
     * callback must close it through this reference after a choice.
     */
    private MaterialDialog unicodeMenuDialog;
    MaterialDialog draftDialog;
    private MaterialDialog imageMenuDialog;
    /**
     * Receives the camera or gallery choice from the image menu; when null, picking an option only
     * closes the menu.
     */
    public ImageAttachListener imageAttachListener;
    /**
     * Account whose drafts the draft selector lists and that shareDraft sends as; set from the
     * current account in init and replaceable with setDraftUser.
     */
    User draftUser;

    /**
     * Target of all edits; until setEditText is called, the insert and replace methods log and
     * return, and the preview and draft buttons do nothing.
     */
    EditText editText;

    /**
     * Each suggestion view carries its markdown link as its tag, set in showSuggestions. Clicking
     * it swaps the partly typed word under the cursor for that link plus a trailing space.
     */
    private View.OnClickListener suggestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String name = (String) view.getTag();

            EditText currentEditText = editText;
            if (currentEditText != null) {
                AppUtils.WordAtCursor wordAtCursor = AppUtils.getWordAtCursor(currentEditText);

                // Replaces only when the bounds from getWordAtCursor fall inside the current text;
                // the suggestion row is cleared even when nothing is replaced.
                if (!TextUtils.isEmpty(editText.getText())
                        && wordAtCursor.start >= 0
                        && wordAtCursor.end <= editText.getText().length()
                        ) {

                    editText.getText().replace(wordAtCursor.start, wordAtCursor.end, name + " ");
                }

                suggestionsRow.removeAllViews();
            }
        }
    };

    public FormattingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void applyDraft(Draft draft) {
        // A null draft or missing editor does nothing. With an empty editor the draft text is set
        // directly. Otherwise a dialog asks whether to overwrite the whole text (positive) or add
        // the draft after the selection (negative).
        if (editText != null && draft != null) {
            if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                new MaterialDialog.Builder(getContext())
                        .content(2131951953)
                        .positiveText(2131951954)
                        .negativeText(2131951948)
                        .neutralText(2131951795)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // replace all
                                editText.setText(draft.text);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // add to existing text
                                insertAfterSelection(draft.text);
                            }
                        })
                        .show();
            } else {
                editText.setText(draft.text);
            }
        }
    }

    private List<MenuOption> createImageMenuOptions() {
        // The type values set here are the same constants handleImageMenuOption switches on: the
        // first option leads to onCameraPicked, the second to onGalleryPicked.
        List<MenuOption> options = new ArrayList<>();
        options.add(new MenuOption().withType(2131362059).withIconRes(2131952161).withIndex(2131231273));
        options.add(new MenuOption().withType(2131362058).withIconRes(2131952160).withIndex(2131231272));

        return options;
    }

    private List<MenuOption> createUnicodeOptions() {
        // Reads AppConstants.emoticons and emoticonsAlt as parallel arrays, so the menu shows
        // emoticons[i] and inserts emoticonsAlt[i]. Empty entries in emoticons are skipped, so the
        // menu can be shorter than the arrays, and emoticonsAlt must be at least as long as
        // emoticons.
        List<MenuOption> options = new ArrayList<>();

        for (int i = 0; i < AppConstants.emoticons.length; i++) {
            if (!TextUtils.isEmpty(AppConstants.emoticons[i]))
                options.add(new MenuOption().withSubtitle(AppConstants.emoticons[i]).withValue(AppConstants.emoticonsAlt[i]));
        }

        return options;
    }

    private void handleImageMenuOption(MenuOption optionItem) {
        switch (optionItem.getType()) {
            case 2131362058:
                if (imageAttachListener != null) {
                    imageAttachListener.onGalleryPicked();
                }
                break;
            case 2131362059:
                if (imageAttachListener != null) {
                    imageAttachListener.onCameraPicked();
                }
                break;
            // Types not produced by createImageMenuOptions fall through to here and do nothing.
            default:
                break;
        }
    }

    private void insertUnicodeOption(MenuOption optionItem) {
        // Inserts the option's value at the selection start, leaving any selected text in place
        // after it.
        insertBeforeSelection(optionItem.getValue());
    }

    private void init() {
        // Order matters: the layout must be inflated before ButterKnife.bind so the bound ids
        // exist, and the views must be bound before the tooltip loop reads them.
        View.inflate(getContext(), 2131558504, this);
        ButterKnife.bind(this);

        AccountDataManager accountDataManager = AccountDataManager.peekInstance();
        // Get the current account
        draftUser = accountDataManager.getCurrentUser();

        for(View v : views) {
            // Buttons without a content description get no tooltip.
            if (v != null && !TextUtils.isEmpty(v.getContentDescription())) {
                TooltipCompat.setTooltipText(v, v.getContentDescription());
            }
        }
    }

    private void shareDraft() {
        // Sends the editor's whole text through AppUtils.sendMessageAs as draftUser; a missing or
        // empty editor sends nothing.
        if (editText != null && editText.getText() != null) {
            String text = editText.getText().toString();

            if (!TextUtils.isEmpty(text)) {
                AppUtils.sendMessageAs(getContext(), text, null, draftUser);
            }
        }
    }

    private void showImageMenu(View view, List<MenuOption> options) {
        MenuView menuView = new MenuView(view.getContext());
        // The callback closes the dialog through imageMenuDialog, which is assigned below before
        // the user can pick anything.
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption optionItem) {
                handleImageMenuOption(optionItem);

                if (imageMenuDialog != null) {
                    imageMenuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(options);

        imageMenuDialog = new MaterialDialog.Builder(view.getContext())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    private void showUnicodeMenu(View view, List<MenuOption> options) {
        // Same pattern as showImageMenu, but a choice inserts the emoticon text instead of calling
        // the listener.
        MenuView menuView = new MenuView(view.getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption optionItem) {
                insertUnicodeOption(optionItem);

                if (unicodeMenuDialog != null) {
                    unicodeMenuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(options);

        unicodeMenuDialog = new MaterialDialog.Builder(view.getContext())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    @OnClick(R.id.fb_btn_bold)
    public void formatBold(View view) {
        // The opening marker goes in first, then the closing one at the selection end as it stands
        // after that insert, so selecting "hi" gives "**hi**".
        insertBeforeSelection("**");
        insertAfterSelection("**");
    }

    @OnClick(R.id.fb_btn_bullet)
    public void formatBullet(View view) {
        // Line-style markers such as this one go at the selection start, not at the start of its
        // line.
        insertBeforeSelection("* ");
    }

    @OnClick(R.id.fb_btn_code)
    public void formatCode(View view) {
        insertBeforeSelection("`");
        insertAfterSelection("`");
    }

    @OnClick(R.id.fb_btn_draft)
    public void formatDraft(View view) {
        // Drafts need an editor to apply into, so without one no dialog opens.
        if (editText == null) {
            return;
        }

        showDraftSelector();
    }

    @OnClick(R.id.fb_btn_image)
    public void formatImage(View view) {
        List<MenuOption> options = createImageMenuOptions();
        showImageMenu(view, options);
    }

    @OnClick(R.id.fb_btn_italic)
    public void formatItalic(View view) {
        insertBeforeSelection("*");
        insertAfterSelection("*");
    }

    @OnClick(R.id.fb_btn_link)
    public void formatLink(View view) {
        if (editText == null) {
            Logger.log("You should set an editText");
            return;
        }

        // A non-empty selection pre-fills the link text, and min/max handle a selection made right
        // to left. The finished link later replaces that same selection.
        final String originalText = editText.getText().toString();
        if (!TextUtils.isEmpty(originalText)) {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();

            if (start != end) {
                String selectedText = originalText.substring(Math.min(start, end), Math.max(start, end));

                showLinkDialog(selectedText, "", false);
                return;
            }
        }

        // Otherwise, just open an empty link dialog
        showLinkDialog("", "", false);
    }

    @OnClick(R.id.fb_btn_numbered)
    public void formatNumbered(View v) {
        insertBeforeSelection("1. ");
    }

    @OnClick(R.id.fb_btn_preview)
    public void formatPreview(View v) {
        // Renders the editor's text as markdown into a LinkTextView, whose links go to
        // UrlLinkHandler and LinkHandler, and shows it in a dialog. An empty editor shows a
        // placeholder string resource instead.
        if (editText == null) {
            return;
        }

        // Show preview

        final String content = (TextUtils.isEmpty(editText.getText())) ? getContext().getString(2131952102) : editText.getText().toString();

        LinkTextView simpleTextView = new LinkTextView(getContext());
        simpleTextView.setLinkClickedListener(new UrlLinkHandler(getContext()));
        simpleTextView.setLinkHandler(new LinkHandler(getContext()), false);

        new MarkdownRenderer(getContext(), ImageLoader.with(this)).setMarkdown(simpleTextView, content);

        new MaterialDialog.Builder(getContext())
                .title(2131953340)
                .customView(simpleTextView, true)
                .positiveText(2131952591)
                .show();
    }

    @OnClick(R.id.fb_btn_speech)
    public void formatSpeech(View view) {
        insertBeforeSelection(">");
    }

    @OnClick(R.id.fb_btn_spoiler)
    public void formatSpoiler(View view) {
        // Wraps the selection in a block with each marker on its own line, so selecting "x" yields
        // "::: spoiler spoiler\nx\n:::".
        insertBeforeSelection("::: spoiler spoiler\n");
        insertAfterSelection("\n:::");
    }

    @OnClick(R.id.fb_btn_strikethrough)
    public void formatStrikethrough(View view) {
        insertBeforeSelection("~~");
        insertAfterSelection("~~");
    }

    @OnClick(R.id.fb_btn_subscript)
    public void formatSubscript(View view) {
        // Uses a single tilde per side, unlike the doubled tildes of formatStrikethrough.
        insertBeforeSelection("~");
        insertAfterSelection("~");
    }

    @OnClick(R.id.fb_btn_superscript)
    public void formatSuperscript(View view) {
        insertBeforeSelection("^");
        insertAfterSelection("^");
    }

    @OnClick(R.id.fb_btn_unicode)
    public void formatUnicode(View view) {
        List<MenuOption> options = createUnicodeOptions();
        showUnicodeMenu(view, options);
    }

    public void showSuggestions(List<ThingModel> matchingPeople) {
        // A null list or unbound row is ignored, and an empty list clears and hides the row.
        if (suggestionsRow == null || matchingPeople == null) {
            return;
        }

        suggestionsRow.removeAllViews();
        if (matchingPeople.isEmpty()) {
            suggestionsRow.setVisibility(View.GONE);
        } else {
            // Scrolls back to the start so the new first match is visible.
            if (suggestionsScrollView != null) {
                suggestionsScrollView.scrollTo(0, 0);
            }

            suggestionsRow.setVisibility(View.VISIBLE);

            // Each SubredditModel or PersonModel gets one view tagged with its markdown link for
            // suggestionClickListener; other ThingModel types are skipped.
            for (ThingModel model : matchingPeople) {
                if (model instanceof SubredditModel) {
                    SubredditModel subredditModel = (SubredditModel) model;
                    SubredditCustomView subredditCustomView = new SubredditCustomView(getContext(), 2131559025);
                    subredditCustomView.setHeadType(1);
                    subredditCustomView.setSubreddit(subredditModel);
                    subredditCustomView.setTag(subredditModel.getMarkdownLink());
                    subredditCustomView.setOnClickListener(suggestionClickListener);

                    suggestionsRow.addView(subredditCustomView);
                } else if (model instanceof PersonModel) {
                    PersonModel personModel = (PersonModel) model;
                    PersonView personView = new PersonView(getContext(), 2131559014);
                    personView.setPerson(personModel, ImageLoader.with(this));
                    personView.setTag(personModel.getMarkdownLink());
                    personView.setOnClickListener(suggestionClickListener);

                    suggestionsRow.addView(personView);
                }
            }
        }
    }

    // Show a dialog to add new link
    public void showLinkDialog(String text, String url, final boolean isImage) {
        // The host Context must be an Activity, since its layout inflater is used; the content is
        // inflated without a parent so the dialog can host it.
        final ViewGroup nullParent = null;
        ViewGroup container = (ViewGroup) ((Activity) getContext()).getLayoutInflater().inflate(2131558542, nullParent);
        final EditText linkText = (EditText) container.findViewById(2131362234);
        final EditText urlText = (EditText) container.findViewById(2131362233);

        final TextInputLayout linkTextLayout = (TextInputLayout) container.findViewById(2131362235);
        linkTextLayout.setHint((isImage) ? 2131953339 : 2131953338);

        if (!TextUtils.isEmpty(text)) {
            linkText.setText(text);
        }
        if (!TextUtils.isEmpty(url)) {
            urlText.setText(url);
        }

        new MaterialDialog.Builder(getContext())
                .title(2131951917)
                .customView(container, false)
                .positiveText(2131952591)
                .negativeText(getContext().getString(2131951795))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Missing fields count as empty, so text "a" and url "b" give
                                // "[a](b)", or "![a](b)" in image mode, and empty fields give
                                // "[]()".
                                String linkString = linkText != null && linkText.getText() != null ? linkText.getText().toString() : "";
                                String urlString = urlText != null && urlText.getText() != null ? urlText.getText().toString() : "";
                                String result = "[" + linkString + "](" + urlString + ")";

                                if (isImage) {
                                    result = "!" + result;
                                }

                                // The result replaces whatever is selected when the dialog is
                                // confirmed.
                                replaceSelection(result);
                            }
                        }
                )
                .show();
    }

    public void showImageDialog(String filter) {
        // Opens the link dialog in image mode with the url field pre-filled from filter, so
        // confirming unedited inserts "![text](filter)".
        if (editText == null) {
            Logger.log("You should set an editText");
            return;
        }

        showLinkDialog("", filter, true);
    }

    public void replaceSelection(String text) {
        if (editText == null) {
            Logger.log("You should set an editText");
            return;
        }

        // With no selection, start equals end and the text is inserted at the cursor; min/max also
        // cover a selection made backwards.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        editText.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    // Show the draft selector dialog
    public void showDraftSelector() {
        // The draft dialog is built with autoDismiss(false), so each handler closes it itself. The
        // neutral button opens the selector's delete-all dialog and leaves this one open, and
        // positive shares the editor's current text rather than a draft.
        final DraftSelectorView draftSelectorView = new DraftSelectorView(getContext(), draftUser);
        draftSelectorView.setCallback(new DraftSelectorView.Callback2() {
            @Override
            public void onDraftCopy(Draft draft) {
                // Copy to clipboard
                AppUtils.copyToClipboard(getContext(), draft.text);

                if (draftDialog != null) {
                    draftDialog.dismiss();
                }
            }

            @Override
            public void onDraftSelected(Draft draft) {
                // Apply draft
                applyDraft(draft);

                if (draftDialog != null) {
                    draftDialog.dismiss();
                }
            }
        });

        draftDialog = new MaterialDialog.Builder(getContext())
                .title(2131951958)
                .customView(draftSelectorView, false)
                .negativeText(2131951795)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(2131951784)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        shareDraft();
                        dialog.dismiss();
                    }
                })
                .neutralText(2131951949)
                .autoDismiss(false)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        draftSelectorView.showDeleteAllDialog();
                    }
                })
                .show();
    }

    public void setDraftUser(User draftUser) {
        this.draftUser = draftUser;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setImageAttachListener(ImageAttachListener imageAttachListener) {
        this.imageAttachListener = imageAttachListener;
    }

    // Insert text after the current selection
    public void insertAfterSelection(String text) {
        // Restoring the selection to the old end leaves the cursor before the inserted text, so
        // for paired markers typing continues inside the pair.
        if (editText == null) {
            Logger.log("You should set an editText");
            return;
        }
        // Get cursor position
        int end = editText.getSelectionEnd();
        // Add the tag
        editText.getText().insert(end, text);
        // Put the cursor back to its position
        editText.setSelection(end);
    }

    // Insert text before the current selection
    public void insertBeforeSelection(String text) {
        // Does not move the selection itself; used alone for prefix markers and before
        // insertAfterSelection for paired ones.
        if (editText == null) {
            Logger.log("You should set an editText");
            return;
        }
        // Get cursor position
        int begin = editText.getSelectionStart();
        // Add the tag
        editText.getText().insert(begin, text);
    }

    /**
     * Receives the image source chosen in the image menu.
     */
    public interface ImageAttachListener {
        void onGalleryPicked();

        void onCameraPicked();
    }
}
