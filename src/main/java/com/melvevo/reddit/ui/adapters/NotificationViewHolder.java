/*
 * Renders one notification row in a RecyclerView and turns its clicks into listener calls. bind
 * stores the model, fills the author, subtype, info line and markdown body, then picks either the
 * submission card or the title, info and body views, and finally applies read-state colors. Row
 * taps, the mark-read button and overflow-menu choices each call the NotificationListener, then
 * recolor the row locally without touching the model. Every handler reads the model set by bind,
 * so bind must run before any click. Theme colors are resolved once in the constructor and reused
 * on every bind.
 */
package com.melvevo.reddit.ui.adapters;

import app.listeners.NotificationListener;

import app.util.AppUtils;
import app.util.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.ui.notifications.NotificationModel;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.AvatarImageView;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.CrosspostSubmissionView;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.PersonView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.customviews.LinkHandler;

import app.avatars.UserTextFormatter;
import app.settings.SettingsUtils;
import markwon.MarkdownRenderer;
import compat.ResourceUtils;
import html.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    // Listener
    NotificationListener listener;

    // Model
    NotificationModel model;

    /**
     * Each view field can stay null when the inflated layout lacks that id, because the binding
     * uses optional lookups; this is why the code checks for null throughout.
     */
    @BindView(R.id.c_post)
    CrosspostSubmissionView postView;

    @BindView(R.id.c_view_group)
    ViewGroup containerViewGroup;

    @BindView(R.id.row_link_title)
    TextView linkTitleTv;

    @BindView(R.id.row_comment_body_tv)
    LinkTextView bodyTv;

    @BindView(R.id.row_subject_tv)
    TextView subjectTv;

    @BindView(R.id.c_info)
    BabushkaText infoTv;

    @BindView(R.id.row_comment_overflow_btn)
    ImageButton overFlowButton;

    @BindView(R.id.row_mark_read_btn)
    ImageButton markReadButton;

    @BindView(R.id.row_subject_modhash_dot)
    TextView threadSizeTv;

    @BindView(R.id.c_person_view)
    PersonView personView;

    @BindView(R.id.c_from_label)
    TextView fromToTextView;

    @BindView(R.id.c_age_label)
    TextView ageTextView;

    @BindView(R.id.c_avatar_image_view)
    AvatarImageView avatarImageView;



    /**
     * Holds the dialog that hosts the overflow menu. showOverflowMenu replaces it each time, and
     * getDialog reads it back so a menu choice can dismiss it.
     */
    private MaterialDialog dialog;
    /**
     * Points at the text view inside the copy dialog. The positive-button callback reads its
     * selection at click time, so it must be assigned before that dialog is shown.
     */
    TextView dialogTextView;

    /**
     * The read colors also draw the secondary spans of the info line and the shared separator.
     */
    private final int usernameColor;
    private final int unreadTextColor, readTextColor;
    private final int unreadBackgroundColor, readBackgroundColor;
    protected final Context context;

    private final BabushkaText.Span separator;

    /**
     * Binds the views, resolves the theme colors and fonts, and wires every click target once per
     * holder. Later binds reuse all of this.
     */
    public NotificationViewHolder(View itemView, NotificationListener listener) {
        super(itemView);

        // ButterKnife
        ButterKnife.bind(this, itemView);

        context = itemView.getContext();

        this.listener = listener;

        usernameColor = ThemeUtils.getSecondaryColor(itemView.getContext());

        unreadTextColor = ThemeUtils.resolveAttr(R.attr.text_color, itemView.getContext());
        readTextColor = ThemeUtils.resolveAttr(R.attr.text_color_placeholder, itemView.getContext());
        unreadBackgroundColor = ThemeUtils.resolveAttr(R.attr.background_color, itemView.getContext());
        readBackgroundColor = ThemeUtils.resolveAttr(R.attr.background_card, itemView.getContext());

        // Set the custom fonts
        final Typeface typeface = SettingsUtils.getInstance().getCommentsTypeface(context);
        // The settings may return no typeface, and the view then keeps its layout font.
        if (bodyTv != null && typeface != null) {
            bodyTv.setTypeface(typeface);
        }

        if (linkTitleTv != null) {
            linkTitleTv.setTextColor(readTextColor);
            final Typeface tfTitle = SettingsUtils.getInstance().getTitleTypeface(context);
            if (tfTitle != null) {
                linkTitleTv.setTypeface(tfTitle);
            }
        }

        // Listen to clicks on the whole item
        itemView.setOnClickListener(this);

        // Set custom link handler
        if (bodyTv != null) {
            bodyTv.setLinkClickedListener(new UrlLinkHandler(itemView.getContext()));
            bodyTv.setLinkLongClickedListener(new LinkHandler(itemView.getContext()), false);
            // Taps on the body that miss a link are forwarded to this holder's onClick, so the
            // whole row stays clickable.
            bodyTv.setParentClickListener(this);
        }

        // Set the click listener for the overflow and mark read buttons,
        // the tag tells ButtonClickListener which button was clicked
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        if (overFlowButton != null) {
            overFlowButton.setOnClickListener(buttonClickListener);
            // Tags 4 and 5 are the values ButtonClickListener switches on, so changing a tag here
            // means changing its case label too.
            overFlowButton.setTag(4);
        }
        if (markReadButton != null) {
            markReadButton.setOnClickListener(buttonClickListener);
            markReadButton.setTag(5);
        }

        // Colored separator
        separator = new BabushkaText.Span.Builder(" " + "\u00B7" + " ").setColor(readTextColor).build();
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only the two buttons tagged in the constructor use this listener. The tag must be a
            // non-null Integer for the switch to unbox it.
            switch ((Integer) view.getTag()) {
                case 4: // Overflow
                    showOverflowMenu(view);
                    break;
                case 5: // Mark read
                    // Read at click time. It is RecyclerView.NO_POSITION when the holder is no
                    // longer bound to an adapter item.
                    toggleReadStatus(getBindingAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Converts the HTML body to plain text and shows it in a selectable view. The positive button
     * copies either the current selection or, when nothing is selected, the whole text.
     */
    private void showCopyDialog(final Context context, String text) {
        text = HtmlUtils.toPlainText(text);

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.action_copy_selection_or_all)
                .customView(R.layout.dialog_selectable_text, true)
                .positiveText(R.string.action_copy_action)
                .negativeText(R.string.dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Read from the view, not from the argument, so it reflects exactly what
                        // the dialog displayed.
                        String text = dialogTextView.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            // Get selection
                            int start = dialogTextView.getSelectionStart();
                            int end = dialogTextView.getSelectionEnd();
                            if (start != end) {
                                // There is a text selection so copy it, otherwise copy all
                                text = text.substring(Math.min(start, end), Math.max(start, end));
                            }
                            AppUtils.copyToClipboard(context, text);
                        }
                    }
                })
                .build();

        // The custom view exists only after build(), and it must be found before show() so the
        // callback can use it.
        dialogTextView = (TextView) dialog.getCustomView().findViewById(R.id.selectable_text_tv);
        // For empty text, the view keeps whatever its layout defines.
        if (!TextUtils.isEmpty(text)) {
            dialogTextView.setText(text);
        }

        dialog.show();
    }

    /**
     * Maps the chosen option's type to an action. The position is captured once up front and
     * passed to any listener call.
     */
    private void handleMenuOption(MenuOption menuOption) {
        int position = getBindingAdapterPosition();
        switch (menuOption.getType()) {
            case R.id.action_comment:
                // This option is only offered when the model has a community, so getCommunity is
                // non-null here.
                ActivityLauncher.openSubredditWithContext(context, new SubscriptionViewModel(model.getCommunity()));
                break;
            case R.id.action_comment_toggle_read:
                toggleReadStatus(position);
                break;
            case R.id.action_comment_copy:
                AppUtils.copyToClipboard(context, model.getBody());
                break;
            case R.id.action_comment_detail_mails:
                if (listener != null) {
                    // Calls listener.onNotificationDelete, then repaints the row as unread.
                    // Without a listener nothing happens.
                    listener.onNotificationDelete(model, position);
                    updateReadState(false);
                }
                break;
            case R.id.action_copy_selection:
                showCopyDialog(context, model.getBody());
                break;
            case R.id.action_open_user:
                ActivityLauncher.openUserProfile(context, model.getAuthor());
                break;
        }
    }

    /**
     * Picks the listener callback from the current read flag: a read model goes to
     * onNotificationDelete, an unread one to onNotificationLongClick. Afterwards it repaints using
     * the flag as it reads after that callback.
     */
    private void toggleReadStatus(int position) {
        if (listener != null) {
            if (model.isRead()) {
                listener.onNotificationDelete(model, position);
            } else {
                listener.onNotificationLongClick(model, position);
            }
            updateReadState(!model.isRead());
        }
    }

    /**
     * Creates a fresh MarkdownRenderer per call. Its output overwrites the plain text that bind
     * placed in bodyTv.
     */
    private void renderBody(String body, RequestManager baseFeed) {
        if (bodyTv == null) {
            return;
        }

        // Render the markdown
        final MarkdownRenderer markdownRenderer = new MarkdownRenderer(context, baseFeed);
        markdownRenderer.setMarkdown(bodyTv, body);
    }

    /**
     * These static helpers let the anonymous menu callback reach the holder's dialog and handlers.
     */
    static MaterialDialog getDialog(NotificationViewHolder holder) {
        return holder.dialog;
    }

    static void dispatchMenuOption(NotificationViewHolder holder, MenuOption option) {
        holder.handleMenuOption(option);
    }

    static void toggleReadFromHolder(NotificationViewHolder holder, int position) {
        holder.toggleReadStatus(position);
    }

    /**
     * Only changes the visuals. A read row gets the card background, the mark-unread icon and the
     * placeholder subject color; an unread row gets the opposite. The button is shown in both
     * cases.
     */
    private void updateReadState(boolean isRead) {
        if (containerViewGroup != null) {
            setContainerBackground(isRead ? readBackgroundColor : unreadBackgroundColor);
        }
        if (markReadButton != null) {
            markReadButton.setImageDrawable(ResourceUtils.getDrawable(context, isRead ? R.drawable.mark_unread_grey : R.drawable.mark_read_grey));
            markReadButton.setVisibility(View.VISIBLE);
        }
        if (subjectTv != null) {
            subjectTv.setTextColor(isRead ? readTextColor : unreadTextColor);
        }
    }

    /**
     * Rebinds this recycled row to a new model. Every view that a branch hides is explicitly shown
     * again in the other branch, so state left over from a previous item never leaks into this
     * one.
     */
    public void bind(NotificationModel model, RequestManager baseFeed) {
        this.model = model;

        // Poster person view
        if (personView != null) {
            personView.setPerson(model.getAuthor(), baseFeed);
        }

        // Body
        if (bodyTv != null) {
            // This is a plain-text placeholder that renderBody replaces with rendered markdown
            // further down.
            bodyTv.setText(model.getBody());
        }

        // The subtitle of the message
        if (subjectTv != null) {
            subjectTv.setText(model.getFormattedSubtype());
            subjectTv.setVisibility(View.VISIBLE);
        }

        // An empty title means the title view is hidden in the fallback branch below.
        final String postTitle = model.getSubmission() != null ? model.getSubmission().getTitle() : "";

        if (threadSizeTv != null) {
            threadSizeTv.setVisibility(View.GONE);
        }

        // The author and community info
        updateInfo(model);

        // Render body
        renderBody(model.getBody(), baseFeed);

        // The submission card is used only when there is a submission and no comment. Any other
        // combination falls back to the title, info and body views.
        if (postView != null) { // Submission view
            if (this.model.getComment() == null && this.model.getSubmission() != null) {
                // Set the submission to the view
                postView.setSubmission(this.model.getSubmission());

                postView.setVisibility(View.VISIBLE);

                // These three views are used without null checks in both branches, so any layout
                // containing c_post must also contain them.
                linkTitleTv.setVisibility(View.GONE);
                infoTv.setVisibility(View.GONE);
                bodyTv.setVisibility(View.GONE);

            } else {
                postView.setVisibility(View.GONE);

                linkTitleTv.setText(postTitle);
                linkTitleTv.setVisibility(!TextUtils.isEmpty(postTitle) ? View.VISIBLE : View.GONE);
                infoTv.setVisibility(View.VISIBLE);
                bodyTv.setVisibility(View.VISIBLE);
            }
        }

        // Read state
        updateReadState(model.isRead());
    }

    /**
     * Protected so subclasses can change how the container shows the color.
     */
    protected void setContainerBackground(int color) {
        if (containerViewGroup != null) {
            containerViewGroup.setBackgroundColor(color);
        }
    }

    /**
     * Rebuilds the info line from scratch. The author comes from the argument but the community
     * comes from the bound model field, so this must be called after bind.
     */
    public void updateInfo(NotificationModel commentModel) {
        // Info - Author, community...
        if (infoTv != null) {
            // clear the text view first
            infoTv.clear();

            // Author of the post/comment
            final PersonModel personModel = commentModel.getAuthor();
            if (personModel != null) {
                BabushkaText.Span.Builder authorBuilder = new BabushkaText.Span.Builder(personModel.getName());
                authorBuilder.setColor(usernameColor);
                infoTv.addSpan(authorBuilder.build());

                // A non-local author gets a trailing "@instance" span, for example "name" followed
                // by "@instance".
                if (!personModel.isLocal()) {
                    authorBuilder = new BabushkaText.Span.Builder("@" + personModel.getInstance());
                    authorBuilder.setColor(readTextColor);
                    infoTv.addSpan(authorBuilder.build());
                }
            }

            String communityName = null;
            String userNameHash = null;
            // The community is taken from the first available source, in this order: community,
            // then submission, then comment. With no source the community spans are skipped
            // entirely.
            if (model.getCommunity() != null) {
                communityName = model.getCommunity().getName();
                userNameHash = model.getCommunity().getInstance();
            } else if (model.getSubmission() != null) {
                communityName = model.getSubmission().getCommunityName();
                userNameHash = model.getSubmission().getCommunityInstance();
            } else if (model.getComment() != null) {
                communityName = model.getComment().getCommunityName();
                userNameHash = model.getComment().getSubredditActorId();
            }

            if (!TextUtils.isEmpty(communityName)) {
                BabushkaText.Span infoSpan = new BabushkaText.Span.Builder(" " + context.getString(R.string.search_type_community) + " ").setColor(readTextColor).build();
                infoTv.addSpan(infoSpan);
                BabushkaText.Span.Builder subredditBuilder = new BabushkaText.Span.Builder(AppUtils.toPath(communityName));
                subredditBuilder.setColor(usernameColor);
                infoTv.addSpan(subredditBuilder.build());

                // The community's "@instance" span is left out when
                // UserTextFormatter.isCurrentUser accepts that value.
                if (!UserTextFormatter.isCurrentUser(userNameHash)) {
                    BabushkaText.Span.Builder authorBuilder = new BabushkaText.Span.Builder("@" + userNameHash);
                    authorBuilder.setColor(readTextColor);
                    infoTv.addSpan(authorBuilder.build());
                }
            }

            // Last separator
            if (infoTv.getSpanCount() > 0) {
                infoTv.addSpan(separator);
            }

            // Render info
            infoTv.render();
        }
    }

    /**
     * Also reached through the body's parent click listener. The row is marked read visually after
     * the listener call.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onNotificationClick(model, getBindingAdapterPosition());
            updateReadState(true);
        }
    }

    /**
     * Builds the option list and shows it in a dialog with autoDismiss off. Because of that, the
     * menu callback must dismiss the dialog itself.
     */
    protected void showOverflowMenu(View view) {
        MenuView menuView = new MenuView(view.getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                // The option is handled before dismissal, so an option that opens the copy dialog
                // runs while the menu is still showing.
                dispatchMenuOption(NotificationViewHolder.this, option);

                // Dismiss menu
                if (getDialog(NotificationViewHolder.this) != null) {
                    getDialog(NotificationViewHolder.this).dismiss();
                }
            }
        });

        List<MenuOption> options = new ArrayList<>();

        // Other item options
        if (model.getAuthor() != null) {
            MenuOption userOption = new MenuOption().withType(R.id.action_open_user).withSubtitle(context.getString(R.string.menu_item_user_subtitle, model.getAuthor().getName()))
                    .withIndex(R.drawable.ic_person_black_24dp).withTitle(model.getAuthor().getAvatar());
            options.add(userOption);
        }

        if (model.getCommunity() != null) {
            MenuOption subredditOption = new MenuOption().withType(R.id.action_comment).withSubtitle(context.getString(R.string.menu_item_subreddit_subtitle, AppUtils.toPath(model.getCommunity().getName())))
                    .withIndex(R.drawable.ic_group_black_24dp).withValue(model.getCommunity().getName());
            options.add(subredditOption);
        }

        // The copy entry groups two sub-options: action_comment_copy copies the raw body, and
        // action_copy_selection opens the selectable copy dialog.
        MenuOption copyOption = new MenuOption().withType(R.id.action_post_copy_link)
                .withIconRes(R.string.action_vote_none).withIndex(2131231146);
        copyOption.addSubOption(new MenuOption().withType(R.id.action_comment_copy)
                .withIconRes(2131951869).withIndex(2131231139));
        copyOption.addSubOption(new MenuOption().withType(R.id.action_copy_selection)
                .withIconRes(R.string.action_copy_selection_or_all).withIndex(2131231148));
        options.add(copyOption);

        menuView.setMenuOptions(options);

        // Stored in the field so the menu callback can dismiss it through getDialog.
        dialog = new MaterialDialog.Builder(view.getContext())
                .customView(menuView, false)
                .autoDismiss(false).show();
    }


}
