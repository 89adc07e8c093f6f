/*
 * Binds one inbox item, either a private message or a comment-like reply or mention, to a
 * RecyclerView row and turns taps into MessageListener calls. The constructor resolves theme
 * colours and fonts once and wires the click handlers. bind then stores the message and fills each
 * view in a fixed order: bindFromTo hides the subject and info rows filled just before it, and
 * loadAvatar overrides the person that bindFromTo set. Row taps, the mark-read button and several
 * overflow-menu choices report the message and its adapter position to the listener, and read
 * changes also restyle the row through setRead. Any view may be absent from the layout, so each
 * step checks its view for null first.
 */
package com.melvevo.reddit.ui.adapters;

import html.HtmlUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.AvatarImageView;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.PersonView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountDataManager;
import app.avatars.UserTextFormatter;
import app.listeners.MessageListener;
import app.settings.SettingsUtils;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ThemeUtils;
import markwon.MarkdownRenderer;

public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    // View holder
    @BindView(R.id.container_viewgroup)
    ViewGroup containerViewGroup;
    @BindView(R.id.link_title_tv)
    TextView linkTitleTv;
    @BindView(R.id.body_tv)
    LinkTextView bodyTv;
    @BindView(R.id.subject_tv)
    TextView subjectTv;
    /**
     * Bound from the progress_tv id but used as the info line; bindInfo rebuilds it span by span
     * on every bind.
     */
    @BindView(R.id.progress_tv)
    BabushkaText infoTv;
    @BindView(R.id.overflow_button)
    ImageButton overFlowButton;
    /**
     * setRead shows this button only for unread messages, and its taps go through
     * ActionClickListener to hideMessage.
     */
    @BindView(R.id.mark_read_button)
    ImageButton markReadButton;
    @BindView(R.id.thread_size_tv)
    TextView threadSizeTv;
    @BindView(R.id.from_to_tv)
    TextView fromToTextView;
    @BindView(R.id.age_tv)
    TextView ageTextView;
    @BindView(R.id.avatar_iv)
    AvatarImageView avatarImageView;
    /**
     * A single " · " span in the accent colour, built once in the constructor and appended again
     * on each bindInfo call after infoTv.reset().
     */
    private final BabushkaText.Span separator;

    /**
     * Shows the other participant. Both bindFromTo and loadAvatar write to it, and tapping it
     * opens a profile only in layouts that have no avatar view.
     */
    @BindView(R.id.person_view)
    PersonView personView;

    /**
     * May be null. Every call site checks it, and read-state changes after a tap or a menu choice
     * happen only when it is set.
     */
    MessageListener listener;
    /**
     * Text view of the most recently shown view-source dialog; the copy button reads it at click
     * time to choose between the full text and the selection.
     */
    TextView dialogTextView;
    /**
     * Message last passed to bind. It is null before the first bind, and the person-view click
     * handler checks for that.
     */
    MessageModel message;
    private final int authorColor;
    private final int textColor;
    private final int accentColor;
    /**
     * Resolved from the selectableItemBackground attribute and used by setRead as the background
     * of read messages; backgroundColor is used for unread ones.
     */
    private final int selectedBackgroundColor;
    private final int backgroundColor;

    // Dialog
    private MaterialDialog menuDialog;

    /**
     * Item view's context, captured once and used for strings, dialogs, the clipboard and
     * launching screens.
     */
    protected final Context context;

    /**
     * Colours and fonts are resolved once per holder, not per bind. Fonts from settings are
     * applied only when non-null, so otherwise the layout's typeface stays.
     */
    public MessageViewHolder(View itemView, final MessageListener listener) {
        super(itemView);
        // Fills the @BindView fields through the generated binding. Views missing from this layout
        // stay null, which is why the rest of the class null-checks them.
        ButterKnife.bind(this, itemView);

        context = itemView.getContext();

        this.listener = listener;

        // Colors
        this.authorColor = ThemeUtils.getSecondaryColor(itemView.getContext());
        this.textColor = ThemeUtils.resolveAttr(R.attr.content_title_color, itemView.getContext());
        this.accentColor = ThemeUtils.resolveAttr(R.attr.content_accent_color, itemView.getContext());
        this.selectedBackgroundColor = ThemeUtils.resolveAttr(R.attr.selectableItemBackground, itemView.getContext());
        this.backgroundColor = ThemeUtils.resolveAttr(R.attr.content_background, itemView.getContext());

        // Comments font
        Typeface commentsTypeface = SettingsUtils.getInstance().getCommentsTypeface(context);
        if (bodyTv != null && commentsTypeface != null) {
            bodyTv.setTypeface(commentsTypeface);
        }

        // Link title
        if (linkTitleTv != null) {
            linkTitleTv.setTextColor(this.accentColor);

            Typeface titleTypeface = SettingsUtils.getInstance().getTitleTypeface(context);
            if (titleTypeface != null) {
                linkTitleTv.setTypeface(titleTypeface);
            }
        }

        // Item click
        itemView.setOnClickListener(this);

        // Body clicks
        if (bodyTv != null) {
            // Link taps go to the URL handler and long presses to LinkHandler. The holder is
            // registered as the body's parent click listener, so the body can pass taps to the
            // same onClick as the row.
            bodyTv.setLinkClickedListener(new UrlLinkHandler(itemView.getContext()));
            bodyTv.setLongClickHandler(new LinkHandler(itemView.getContext()), false);
            bodyTv.setParentClickListener(this);
        }

        // Overflow button
        ActionClickListener actionClickListener = new ActionClickListener();
        if (overFlowButton != null) {
            overFlowButton.setOnClickListener(actionClickListener);
            overFlowButton.setTag(ActionClickListener.ACTION_OVERFLOW);
        }
        if (markReadButton != null) {
            markReadButton.setOnClickListener(actionClickListener);
            markReadButton.setTag(ActionClickListener.ACTION_MARK_READ);
        }
        if (personView != null && avatarImageView == null) {
            personView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (message != null) {
                        // Open the profile of the other participant
                        if (message.isAuthoredByMe()) {
                            ActivityLauncher.openUserProfile(context, message.getRecipient());
                        } else {
                            ActivityLauncher.openUserProfile(context, message.getCreator());
                        }
                    }
                }
            });
        }

        // Built after accentColor is assigned because the span takes that colour; every bindInfo
        // call reuses it.
        separator = new BabushkaText.Span.Builder(" · ").setColor(accentColor).build();
    }

    /**
     * Shows the body, HTML-unescaped, in a selectable text dialog whose neutral button copies
     * either the whole text or just the selected range.
     */
    private void showTextDialog(final Context context, String text) {
        text = HtmlUtils.unescape(text);

        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(R.string.view_source)
                .customView(R.layout.dialog_submission_text, true)
                .positiveText(R.string.btn_ok)
                .neutralText(R.string.copy_text)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Copy all the text or the selected text
                        String textToCopy = dialogTextView.getText().toString();
                        // Empty text copies nothing. The selection ends are ordered with min/max
                        // because a backward selection has its start after its end: start 12 and
                        // end 5 copies substring(5, 12). Equal ends mean there is no selection, so
                        // the whole text is copied.
                        if (!TextUtils.isEmpty(textToCopy)) {
                            int selectionStart = dialogTextView.getSelectionStart();
                            int selectionEnd = dialogTextView.getSelectionEnd();
                            if (selectionStart != selectionEnd) {
                                textToCopy = textToCopy.substring(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
                            }
                            AppUtils.copyToClipboard(context, textToCopy);
                        }
                    }
                }).build();

        // Stored in the field before show so that the copy callback, which runs later, reads this
        // dialog's view.
        dialogTextView = (TextView) materialDialog.getCustomView().findViewById(R.id.sub_text);

        // Empty text is not set, which leaves whatever the dialog layout already holds.
        if (!TextUtils.isEmpty(text)) {
            dialogTextView.setText(text);
        }

        materialDialog.show();
    }

    /**
     * Own messages cannot be reported. This method and canMarkRead are protected so subclasses can
     * change which messages offer these options.
     */
    protected boolean canReport(MessageModel message) {
        return !message.isAuthoredByMe();
    }

    protected boolean canMarkRead(MessageModel message) {
        return !message.isAuthoredByMe();
    }

    /**
     * Builds the overflow menu for the bound message and shows it in a dialog. For example, an
     * unread comment-like message from someone else with a known author gets report, mark read,
     * profile, hide user, community, copy and share. My own private message gets only copy and
     * delete.
     */
    protected void showOverflowMenu(final View view) {
        // Menu
        final MenuView menuView = new MenuView(view.getContext());
        // The chosen option is handled first, and then the callback closes the dialog that
        // showOverflowMenu stored in menuDialog.
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                handleMenuOption(menuOption);
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });

        List<MenuOption> secondaryMenuOptions = new ArrayList<>();

        if (canReport(message)) {
            secondaryMenuOptions.add(new MenuOption().withType(R.id.message_action_report).withIconRes(R.string.comment_action_report).withIndex(R.drawable.ic_report_white_24px));
        }

        if (canMarkRead(message)) {
            // Offers whichever of mark read or mark unread flips the current read state.
            if (!message.isRead()) {
                secondaryMenuOptions.add(new MenuOption().withType(R.id.message_action_read).withIconRes(R.string.menu_option_mark_read).withIndex(R.drawable.ic_mail_white_24px));
            } else {
                secondaryMenuOptions.add(new MenuOption().withType(R.id.message_action_unread).withIconRes(R.string.menu_option_mark_unread).withIndex(R.drawable.ic_mail_white_24px));
            }
        }

        // The profile and hide-user entries need an author name and are offered only for messages
        // from others.
        if (message.getAuthorName() != null) {
            if (!message.isAuthoredByMe()) {
                secondaryMenuOptions.add(new MenuOption().withType(R.id.message_action_profile).withSubtitle(context.getString(R.string.message_action_profile, message.getAuthorName())).withIndex(R.drawable.ic_account_circle_white_24px).withTitle(message.getCreator().getAvatar()));
            }

            if (!message.isAuthoredByMe()) {
                secondaryMenuOptions.add(new MenuOption().withType(R.id.message_action_block).withSubtitle(context.getString(R.string.hide_user, message.getAuthorName())).withIndex(R.drawable.ic_block_white_24px));
            }
        }

        if (message.isCommentLike()) {
            secondaryMenuOptions.add(new MenuOption().withType(R.id.message_action_community).withSubtitle(context.getString(R.string.message_action_community, AppUtils.toPath(message.getCommunityTitle()))).withIndex(R.drawable.ic_comment_multiple_outline_white_24px).withValue(message.getCommunityTitle()));
        }

        // Copy text
        MenuOption copyOption = new MenuOption().withType(R.id.message_action_copy).withIconRes(R.string.menu_copy_text).withIndex(R.drawable.ic_content_copy_white_24px);
        // Copy opens two sub-options, plain body text or the view-source dialog; the text icon
        // differs for comment-like messages.
        copyOption.addSubOption(new MenuOption().withType(R.id.message_action_copy_text).withIconRes(R.string.text).withIndex(message.isCommentLike() ? R.drawable.ic_short_text_white_24px : R.drawable.ic_subject_white_24px));
        copyOption.addSubOption(new MenuOption().withType(R.id.message_action_view_source).withIconRes(R.string.view_source).withIndex(R.drawable.ic_visible_white_24px));
        secondaryMenuOptions.add(copyOption);

        // Share
        if (!message.isAuthoredByMe()) {
            secondaryMenuOptions.add(new MenuOption().withType(R.id.message_action_share).withIconRes(R.string.menu_option_share).withIndex(R.drawable.ic_share_white_24px));
        }

        // Delete
        if (!message.isCommentLike() && message.isAuthoredByMe()) {
            secondaryMenuOptions.add(new MenuOption().withType(R.id.message_action_delete).withIconRes(R.string.menu_option_delete).withIndex(R.drawable.ic_delete_white_24px).withBadgeCount(AppConstants.paletteColor13));
        }

        menuView.setMenuOptions(secondaryMenuOptions);

        // autoDismiss(false) stops the dialog from closing on its own, so it stays open until the
        // menu callback dismisses it.
        menuDialog = new MaterialDialog.Builder(view.getContext())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    // Handle menu option click
    private void handleMenuOption(MenuOption option) {
        // Read once up front. It may be RecyclerView.NO_POSITION (-1) if the item has left the
        // adapter, and it is passed to the listener unchanged.
        final int index = getBindingAdapterPosition();

        // Each option goes to a fixed path. Delete goes to onMessageLongClick, hide user to
        // onMessageMarkRead, report to onMessageDelete, mark unread to onMessageReply, and mark
        // read goes through hideMessage to onMessageSaved. Copy, view source, community and
        // profile are handled here without the listener.
        switch (option.getType()) {
            case R.id.message_action_delete:
                if (listener != null) {
                    listener.onMessageLongClick(message, index);
                }
                break;
            case R.id.message_action_block:
                if (listener != null) {
                    listener.onMessageMarkRead(message, index);
                }
                break;
            case R.id.message_action_read:
                hideMessage(index);
                break;
            case R.id.message_action_unread:
                if (listener != null) {
                    listener.onMessageReply(message, index);
                    // The unread styling is applied only when a listener received the change.
                    setRead(false);
                }
                break;
            case R.id.message_action_copy_text:
                AppUtils.copyToClipboard(context, message.getBody());
                break;
            case R.id.message_action_view_source:
                showTextDialog(context, message.getBody());
                break;
            case R.id.message_action_community:
                // Open community
                ActivityLauncher.openSubredditWithContext(context, new SubscriptionViewModel(message.getCommunityName(), message.getCommunityActorId(), ""));
                break;
            case R.id.message_action_share:
                if (listener != null) {
                    // Unlike the other callbacks, onMessageSelected takes the position before the message.
                    listener.onMessageSelected(getBindingAdapterPosition(), message);
                }
                break;
            case R.id.message_action_profile:
                // Open profile
                ActivityLauncher.openUserProfile(context, message.getCreator());
                break;
            case R.id.message_action_report:
                if (listener != null) {
                    listener.onMessageDelete(message, index);
                }
                break;
        }
    }

    /**
     * Reports the message to onMessageSaved and then styles the row as read. With no listener
     * nothing changes, not even the styling.
     */
    private void hideMessage(int index) {
        if (listener != null) {
            listener.onMessageSaved(message, index);
            setRead(true);
        }
    }

    /**
     * Shared by the overflow and mark-read buttons. The tag each button got in the constructor
     * chooses the action, and any other tag is ignored.
     */
    private class ActionClickListener implements View.OnClickListener {
        final static int ACTION_OVERFLOW = 4;
        final static int ACTION_MARK_READ = 5;

        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag, so this listener may only be attached to views that have
            // been given a tag.
            final int tag = (int) view.getTag();
            switch (tag) {
                case ACTION_OVERFLOW:
                    showOverflowMenu(view);
                    break;
                case ACTION_MARK_READ:
                    hideMessage(getBindingAdapterPosition());
                    break;
            }
        }
    }

    /**
     * For comment-like messages the first character of the subject is upper-cased, so "post reply"
     * becomes "Post reply". Type 0 shows the formatted creator instead, in the title colour.
     */
    private void bindSubject(MessageModel message) {
        if (subjectTv != null) {
            String title = message.getSubject();

            if (message.isCommentLike() && !TextUtils.isEmpty(title)) {
                title = title.substring(0, 1).toUpperCase() + title.substring(1);
            }

            if (message.getType() == 0) {
                subjectTv.setTextColor(textColor);
                subjectTv.setText(UserTextFormatter.formatPerson(message.getCreator(), accentColor));
            } else {
                subjectTv.setText(title);
                subjectTv.setTextColor(message.isCommentLike() ? accentColor : textColor);
            }

            // Icon precedence is chat by default, then the comment icon for comment replies and
            // comment mentions. The mention check runs last, so its icon wins when a message is
            // both.
            int drawableId = message.isPrivateMessage() ? R.drawable.ic_chat_white_24px : R.drawable.ic_chat_white_24px;
            drawableId = !message.isCommentReply() && !message.isCommentMention() ? drawableId : R.drawable.ic_comment_white_24px;
            drawableId = !message.isMention() ? drawableId : R.drawable.ic_announcement_white_24px;

            subjectTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(itemView.getContext(), drawableId), null, null, null);
        }
    }

    /**
     * Runs only in layouts that have the person, from/to and age views. It shows "to" plus the
     * recipient for my messages, or the creator with the from label hidden otherwise, and then
     * hides the subject and info rows. Nothing in this class shows those rows again, and that is
     * consistent because a given layout always takes the same branch.
     */
    private void bindFromTo(MessageModel message, RequestManager requestManager) {
        if (personView == null || fromToTextView == null || ageTextView == null) {
            return;
        }

        if (message.isAuthoredByMe()) {
            this.fromToTextView.setText(R.string.label_to);
            this.fromToTextView.setVisibility(View.VISIBLE);
            this.personView.setPerson(message.getRecipient(), requestManager);
        } else {
            this.fromToTextView.setText(R.string.label_from);
            this.fromToTextView.setVisibility(View.GONE);
            this.personView.setPerson(message.getCreator() , requestManager);
        }

        // An edited private message (getUpdated2() > 0) also shows the edit time: published text P
        // and updated text U give " · P· (U)".
        ageTextView.setText(" · " + message.getPublishedText());
        if (message.isPrivateMessage() && message.getUpdated2() > 0) {
            ageTextView.setText(" · " + message.getPublishedText() + "· (" + message.getUpdatedText() + ")");
        }

        // Hide subject and info
        if (subjectTv != null) {
            subjectTv.setVisibility(View.GONE);
        }
        if (infoTv != null) {
            infoTv.setVisibility(View.GONE);
        }
    }

    private void bindLinkTitle(MessageModel message) {
        if (linkTitleTv != null) {
            // TextUtils.isEmpty treats null and "" alike, so the title row is shown only when the
            // message names a post.
            if (!TextUtils.isEmpty(message.getPostName())) {
                linkTitleTv.setText(message.getPostName());
                linkTitleTv.setVisibility(View.VISIBLE);
            } else {
                linkTitleTv.setVisibility(View.GONE);
            }
        }
    }

    private void bindThreadSize(MessageModel message) {
        if (threadSizeTv != null) {
            // The reply count is shown only for messages that are not comment-like and have at
            // least one reply; a count of zero hides it.
            if (!message.isCommentLike() && message.getReplyCount() > 0) {
                threadSizeTv.setText(String.valueOf(message.getReplyCount()));
                threadSizeTv.setVisibility(View.VISIBLE);
            } else {
                threadSizeTv.setVisibility(View.GONE);
            }
        }
    }


    private void loadBody(MessageModel message, RequestManager requestManager) {
        if (bodyTv != null) {
            // A new renderer is created on every bind with the caller's Glide manager, so any
            // images in the markdown load through that manager.
            new MarkdownRenderer(context, requestManager).setMarkdown(bodyTv, message.getBody());
        }
    }

    /**
     * Runs last in bind. In layouts with an avatar view it replaces the person that bindFromTo set
     * on personView with getDisplayPerson(), and shows the same person in the avatar.
     */
    private void loadAvatar(MessageModel message, RequestManager requestManager) {
        if (avatarImageView != null && personView != null) {
            personView.setPerson(message.getDisplayPerson(), requestManager);

            avatarImageView.setPerson(message.getDisplayPerson(), requestManager);
        }
    }

    /**
     * Read messages get selectedBackgroundColor and no mark-read button; unread ones get
     * backgroundColor and the button.
     */
    private void setRead(boolean read) {
        if (containerViewGroup != null) {
            setContainerBackground(read ? selectedBackgroundColor : backgroundColor);
        }

        // Mark read button
        if (markReadButton != null) {
            markReadButton.setVisibility(read ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Called on every use of the holder; it stores the message for later clicks and menus, then
     * fills the views. bindFromTo must follow bindSubject and bindInfo because it hides their
     * views, and loadAvatar must follow bindFromTo so that it sets the displayed person last.
     */
    public void bind(MessageModel message, RequestManager requestManager) {
        this.message = message;

        // Message read
        setRead(message.isRead());

        // Link title
        bindLinkTitle(message);

        // Load body
        loadBody(message, requestManager);

        // Load subject icon and color
        bindSubject(message);

        // Info
        bindInfo(message);

        // Thread size
        bindThreadSize(message);

        // From to
        bindFromTo(message, requestManager);

        // Avatar
        loadAvatar(message, requestManager);
    }

    /**
     * Does nothing; the bound message and view contents stay until the next bind.
     */
    public void recycle() {
    }

    /**
     * A row tap reports the message and its position to onMessageClick and then styles the row as
     * read. Without a listener the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onMessageClick(message, getBindingAdapterPosition());
            setRead(true);
        }
    }

    /**
     * Protected so subclasses can change how read state is drawn; setRead sends both colours
     * through here.
     */
    protected void setContainerBackground(int backgroundColor) {
        if (containerViewGroup != null) {
            containerViewGroup.setBackgroundColor(backgroundColor);
        }
    }

    public void bindInfo(MessageModel message) {
        if (infoTv != null) {
            infoTv.reset();

            PersonModel sender = message.getCreator();
            PersonModel recipient = message.getRecipient();

            if (message.isCommentLike()) {
                // Author
                if (sender != null) {
                    BabushkaText.Span authorSpan = new BabushkaText.Span.Builder(sender.getName()).setColor(authorColor).build();
                    infoTv.addSpan(authorSpan);

                    // Author instance
                    if (!sender.isLocal()) {
                        BabushkaText.Span handleSpan = new BabushkaText.Span.Builder("@" + sender.getInstance()).setColor(accentColor).build();
                        infoTv.addSpan(handleSpan);
                    }
                }
                BabushkaText.Span onSpan = new BabushkaText.Span.Builder(" " + context.getString(R.string.message_on) + " ").setColor(accentColor).build();
                infoTv.addSpan(onSpan);

                // Community
                BabushkaText.Span communitySpan = new BabushkaText.Span.Builder(AppUtils.toPath(message.getCommunityTitle())).setColor(authorColor).build();
                infoTv.addSpan(communitySpan);

                String actorId = message.getCommunityActorId();

                // Community actor id
                if (!UserTextFormatter.isCurrentUser(actorId)) {
                    BabushkaText.Span handleSpan = new BabushkaText.Span.Builder("@" + message.getCommunityActorId()).setColor(accentColor).build();
                    infoTv.addSpan(handleSpan);
                }
            } else {
                // From
                if (sender != null && !AccountDataManager.peekInstance().isCurrentUserId(Integer.parseInt(sender.getId()))) {
                    BabushkaText.Span fromSpan = new BabushkaText.Span.Builder(context.getString(R.string.label_from) + " ").setColor(accentColor).build();
                    infoTv.addSpan(fromSpan);
                    BabushkaText.Span authorSpan = new BabushkaText.Span.Builder(sender.getName()).setColor(authorColor).build();
                    infoTv.addSpan(authorSpan);
                }

                // To
                if (recipient != null && !AccountDataManager.peekInstance().isCurrentUserId(Integer.parseInt(recipient.getId()))) {
                    // A space goes between the from and to parts only when a from part was already
                    // added.
                    if (infoTv.getSpanCount() > 0) {
                        BabushkaText.Span spaceSpan = new BabushkaText.Span.Builder(" ").build();
                        infoTv.addSpan(spaceSpan);
                    }
                    BabushkaText.Span toSpan = new BabushkaText.Span.Builder(context.getString(R.string.label_to) + " ").setColor(accentColor).build();
                    infoTv.addSpan(toSpan);
                    BabushkaText.Span dotSpan = new BabushkaText.Span.Builder(recipient.getName()).setColor(authorColor).build();
                    infoTv.addSpan(dotSpan);
                }
            }

            // Separator
            if (infoTv.getSpanCount() > 0) {
                // Added only when something comes before the age, so a message with no participant
                // spans shows just the age.
                infoTv.addSpan(separator);
            }

            // Age
            BabushkaText.Span ageSpan = new BabushkaText.Span.Builder(message.getPublishedText()).setColor(accentColor).build();
            infoTv.addSpan(ageSpan);

            // Edited private messages append the update time, so published text P and updated text
            // U render as "P· (U)".
            if (message.isPrivateMessage() && message.getUpdated2() > 0) {
                BabushkaText.Span durationSpan = new BabushkaText.Span.Builder("· (" + message.getUpdatedText() + ")").setColor(accentColor).build();
                infoTv.addSpan(durationSpan);
            }

            // Render
            infoTv.render();
        }
    }
}
