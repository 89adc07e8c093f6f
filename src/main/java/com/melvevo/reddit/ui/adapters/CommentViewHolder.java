/*
 * Renders one comment row in a RecyclerView and turns taps on it into vote, save, collapse and
 * menu actions. The constructor binds the views, reads display settings once and gives each action
 * button an integer tag. bindView then fills every view from a CommentModel and stores it in the
 * comment field, which every click handler and menu builder reads later, so they expect a bind to
 * have run. Button taps go through ButtonClickListener, which switches on the tag. The overflow
 * and mod buttons build MenuOption lists shown in a dialog, and the chosen option comes back to
 * handleMenuOption, which switches on its type. Most results leave through the CommentListener,
 * along with the holder's current adapter position.
 */
package com.melvevo.reddit.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountDataManager;
import app.account.ImageUrlBuilder;
import app.avatars.UserTextFormatter;
import app.listeners.CommentActionListener;
import app.listeners.CommentListener;
import app.menu.MenuOptions;
import app.settings.SettingsUtils;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CropCircleTransformation;
import app.util.ThemeUtils;
import app.util.UserTagStore;

import api.LemmyApi;
import api.ServerList;

import butterknife.BindView;
import butterknife.ButterKnife;

import html.HtmlUtils;
import logging.Logger;
import markwon.MarkdownRenderer;
import compat.ResourceUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.google.android.material.divider.MaterialDivider;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.AwardsView;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.IndentView;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.PostActionMenu;
import com.melvevo.reddit.ui.customviews.ScoreTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.customviews.buttons.BeatActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.DownActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.UpActiveImageButton;
import com.melvevo.reddit.ui.customviews.dialogs.AwardsListView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The holder is its own click and long-click listener for the comment container, submission info,
 * body text, awards and author views, so all of these share onClick and onLongClick. Action
 * buttons use a separate ButtonClickListener instance instead.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Taken from the item view in the constructor and used for strings, drawables, dialogs and
     * launching screens.
     */
    private final Context context;

    @BindView(R.id.header_content) TextView authorTv;
    @BindView(R.id.header_avatar) ImageView authorAvatarIv;
    @BindView(R.id.header_rich_flair) RichFlairView authorRichFlairTv;

    @BindView(R.id.comment_tag) TextView authorTagTv;

    @BindView(R.id.body_text) LinkTextView commentTv;
    @BindView(R.id.body_collapsed_text) TextView collapsedTv;
    @BindView(R.id.body_plus_collapsed_text) TextView plusCollapsedTv;
    @BindView(R.id.body_time) TextView timeTv;
    @BindView(R.id.body_score) ScoreTextView scoreTv;
    @BindView(R.id.awards) AwardsView awardsView;

    @BindView(R.id.distinguishedTv) BabushkaText distinguishedTv;

    @BindView(R.id.submissionTitle) TextView submissionTitleTv;
    @BindView(R.id.submissionInfo) View submissionInfoView;
    @BindView(R.id.submissionSubreddit) BabushkaText subredditTv;

    @BindView(R.id.actionsVoteUp) UpActiveImageButton voteUpButton;
    @BindView(R.id.actionsVoteDown) DownActiveImageButton voteDownButton;
    @BindView(R.id.actionsSave) BeatActiveImageButton saveButton;
    @BindView(R.id.actionsOverflow) ImageButton overFlowButton;
    @BindView(R.id.commentEdit) ImageButton commentEditButton;
    @BindView(R.id.commentReply) ImageButton commentReplyButton;

    @BindView(R.id.buttonsContainer) View buttonsContainer;
    @BindView(R.id.commentMod) ImageButton commentModButton;
    @BindView(R.id.commentContainer) View commentContainer;
    @BindView(R.id.expandableLayout) ExpandableLayout expandableLayout;

    @BindView(R.id.divider) MaterialDivider topLine;
    @BindView(R.id.comment_indent) public IndentView indentView;
    /**
     * Assigned by showCopyDialog each time it builds a dialog and read by that dialog's copy
     * callback, so it always points at the text view of the most recently built copy dialog.
     */
    TextView dialogTextView;
    /**
     * Null when the holder comes from the two-argument constructor. Every call on it is guarded,
     * and a null value also hides the reply and edit buttons.
     */
    public CommentListener listener;
    /**
     * When non-null, isReadOnly() is false and a tap on the container hands the comment to this
     * listener instead of collapsing or expanding anything.
     */
    public CommentActionListener clickListener;
    /**
     * Replaced on every bindView. Handlers, menu builders and the awards click read it at the
     * moment of the tap, so they act on whatever comment was bound last.
     */
    private CommentModel comment;

    /* value that determine if original poster */
    private boolean isOriginalPoster;
    /**
     * isHighlighted and isTopLevel are copied from bindView's arguments on each bind. bindComment
     * passes false for both of them and for isOriginalPoster.
     */
    private boolean isHighlighted;
    private boolean isTopLevel;
    /**
     * Set to true in the constructor. Together with comment.isLocked(), it decides whether the mod
     * button is visible.
     */
    private boolean showModTools;
    /**
     * Only the (listener, boolean) constructor sets this, so it stays false for the other two
     * constructors. It gates the mod-style author background, the stroked container background,
     * the author tag and several main-menu entries.
     */
    boolean isInteractive = false;

    @BindView(R.id.commentParent) ImageButton commentParentButton;

    /**
     * These colours are resolved from theme attributes once in the constructor. A theme change
     * only reaches holders created after it.
     */
    int defaultBackgroundColor;
    int selectedBackgroundColor;
    int defaultTextColor;
    int stickiedColor;
    int authorColor;

    /**
     * awardsClickable can only be true when awardsVisible is true, because the constructor derives
     * it with a logical AND.
     */
    private boolean awardsVisible;
    private boolean awardsClickable;

    /**
     * The author backgrounds are loaded once per holder. bindAuthor picks one of them per comment
     * depending on mod, highlight and original-poster state.
     */
    Drawable opBackground;
    Drawable highlightBackground;
    Drawable neutralBackground;
    Drawable modBackground;
    Drawable plainBackground;

    /**
     * These defaults are overwritten from settings in the constructor. When isExpandable is true,
     * the action buttons sit in the collapsed ExpandableLayout until toggled; when it is false,
     * they are always shown.
     */
    boolean isExpandable = true;
    boolean collapseOnHide = false;
    boolean showFlair = true;
    boolean showFlairImage = false;
    boolean collapseOnClick = false;
    boolean showParentButton = true;
    boolean showSaveButton = true;
    boolean useAltBackground = true;
    /**
     * Becomes true only when the indent style setting is 1 or 2. It enables the per-comment top
     * divider in bindView.
     */
    boolean showTopLine = false;

    /**
     * Holds the last menu dialog so that the option callback can dismiss it, since the dialog is
     * built with autoDismiss off.
     */
    private MaterialDialog optionsDialog;

    /**
     * The delegated constructor never reads isInteractive, so setting it after delegation is
     * enough for every later bind.
     */
    public CommentViewHolder(View itemView, final CommentListener listener, boolean isInteractive) {
        this(itemView, listener, null);
        this.isInteractive = isInteractive;
    }

    /**
     * Builds a holder without a CommentListener: the reply and edit buttons are hidden and
     * isInteractive stays false.
     */
    public CommentViewHolder(View itemView, final CommentActionListener listener) {
        this(itemView, null, listener);
    }

    public CommentViewHolder(View itemView, final CommentListener listener, final CommentActionListener clickListener) {
        // ButterKnife.bind fills the @BindView fields from itemView. Every later step in this
        // constructor reads those fields, so the bind must come first.
        super(itemView);
        ButterKnife.bind(this, itemView);

        showModTools = true;
        context = itemView.getContext();
        this.listener = listener;
        this.clickListener = clickListener;

        // The container uses defaultBackgroundColor normally and selectedBackgroundColor for
        // hidden comments and the buttons strip. The other colours serve the author, subreddit and
        // stickied text.
        defaultBackgroundColor = ThemeUtils.resolveAttr(R.attr.fox_item_background, context);
        selectedBackgroundColor = ThemeUtils.resolveAttr(R.attr.fox_item_background_active, context);
        defaultTextColor = ThemeUtils.getSecondaryColor(context);
        stickiedColor = ThemeUtils.getTextColor(context);
        authorColor = ThemeUtils.resolveAttr(R.attr.fox_accent, context);

        Typeface typeface = SettingsUtils.getInstance().getCommentsTypeface(context);
        // When the comments typeface setting returns null, the font from the layout is kept.
        if (commentTv != null && typeface != null) {
            commentTv.setTypeface(typeface);
        }

        if (submissionTitleTv != null) {
            submissionTitleTv.setTextColor(authorColor);

            Typeface titleTypeface = SettingsUtils.getInstance().getTitleTypeface(context);
            if (titleTypeface != null) submissionTitleTv.setTypeface(titleTypeface);
        }

        // When the setting says comment buttons are always shown, isExpandable is false and the
        // expandable layout is opened below without animation.
        isExpandable = !SettingsUtils.getInstance().isCommentsButtons();
        collapseOnHide = SettingsUtils.getInstance().isCommentsButtonsCollapseAfterAction();
        showFlair = SettingsUtils.getInstance().isCommentsUserFlair();
        showFlairImage = SettingsUtils.getInstance().isUserFlairColors();
        collapseOnClick = SettingsUtils.getInstance().isCommentsClick();
        showParentButton = SettingsUtils.getInstance().hasCommentsButtonParent();
        showSaveButton = SettingsUtils.getInstance().isCommentsButtonSave();
        useAltBackground = SettingsUtils.getInstance().isCommentsHighlightMine();
        awardsVisible = SettingsUtils.getInstance().isShowAwardsComments();
        awardsClickable = awardsVisible && SettingsUtils.getInstance().isClickableAwardsComments();

        // Only with this setting do taps on the author name and avatar open the profile. Long
        // presses on them then reach onLongClick.
        if (SettingsUtils.getInstance().isCommentsClickableUsername()) {
            setupAuthorClicks();
        }

        // container etc. long click
        if (commentContainer != null) {
            commentContainer.setOnClickListener(this);
            commentContainer.setOnLongClickListener(this);
        }

        if (submissionInfoView != null) {
            submissionInfoView.setOnClickListener(this);
            submissionInfoView.setOnLongClickListener(this);
        }

        // set link handler
        if (commentTv != null) {
            commentTv.setLinkClickedListener(new UrlLinkHandler(context));
            commentTv.setLongClickHandler(new LinkHandler(context), false);
            commentTv.setParentClickListener(this);
            commentTv.setParentLongClickListener(this);
        }

        // A single listener serves every button. The tag set on each button below picks the branch
        // in its switch: 0 up, 1 down, 2 save, 3 reply, 4 overflow, 5 parent, 6 mod, 7 collapsed
        // label, 8 edit. Any new button needs a matching case there.
        ButtonClickListener buttonListener = new ButtonClickListener();

        if (voteUpButton != null) {
            voteUpButton.setOnClickListener(buttonListener);
            voteUpButton.setTag(0);
        }

        if (voteDownButton != null) {
            voteDownButton.setOnClickListener(buttonListener);
            voteDownButton.setTag(1);
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(buttonListener);
            saveButton.setTag(2);
            // Hiding the save button here is what makes buildMainOptions add a save entry to the
            // overflow menu instead.
            saveButton.setVisibility(showSaveButton ? View.VISIBLE : View.GONE);
        }

        if (overFlowButton != null) {
            overFlowButton.setOnClickListener(buttonListener);
            overFlowButton.setTag(4);
        }

        if (commentEditButton != null) {
            commentEditButton.setOnClickListener(buttonListener);
            commentEditButton.setTag(8);
            // The edit and reply buttons depend only on whether a CommentListener exists.
            // bindEditButton later narrows edit visibility per comment.
            commentEditButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        }

        if (commentReplyButton != null) {
            commentReplyButton.setOnClickListener(buttonListener);
            commentReplyButton.setTag(3);
            commentReplyButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        }

        // parent
        if (commentParentButton != null) {
            commentParentButton.setOnClickListener(buttonListener);
            // A long press on the parent button runs performSecondaryAction, and a tap (tag 5)
            // runs performPrimaryAction. Both choose their request from the comments-button-parent
            // setting.
            commentParentButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    triggerSecondaryAction(CommentViewHolder.this);
                    return true;
                }
            });
            commentParentButton.setTag(5);
        }

        // mod button
        if (commentModButton != null) {
            commentModButton.setOnClickListener(buttonListener);
            commentModButton.setTag(6);
        }

        // collapsed
        if (collapsedTv != null) {
            // Tapping the "collapsed" label takes the same collapse toggle path as a long press on
            // the container.
            collapsedTv.setOnClickListener(buttonListener);
            collapsedTv.setTag(7);
        }

        if (expandableLayout != null) {
            // The layout is opened only when buttons are always shown. Otherwise it starts closed,
            // and no animation plays because the row is still being built.
            expandableLayout.setExpanded(!isExpandable, false);
        }

        // set buttons container size
        if (buttonsContainer != null && isExpandable) {
            int buttonContainerHeight = context.getResources().getDimensionPixelSize(R.dimen.comment_buttons_height);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, buttonContainerHeight);

            buttonsContainer.setLayoutParams(params);
        }

        // awards
        if (awardsView != null) {
            awardsView.setVisibility(awardsVisible ? View.VISIBLE : View.GONE);
            // The click reads the comment field at tap time, so the dialog shows the awards of the
            // comment bound at that moment.
            if (awardsClickable) {
                awardsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwardsListView.showAwardsDialog(context, comment);
                    }
                });
            }

            // A long press on the awards strip goes to the shared onLongClick, so it collapses or
            // expands the row like a long press on the container.
            awardsView.setOnLongClickListener(this);
        }

        // backgrounds
        opBackground = ResourceUtils.getDrawable(context, R.drawable.bg_author);
        highlightBackground = ResourceUtils.getDrawable(context, R.drawable.bg_author_highlight);
        neutralBackground = ResourceUtils.getDrawable(context, R.drawable.bg_author_neutral);
        modBackground = ResourceUtils.getDrawable(context, R.drawable.bg_author_mod);
        plainBackground = ResourceUtils.getDrawable(context, R.drawable.bg_author_plain);

        // Style values other than 1 or 2 leave showTopLine false, and bindView then never touches
        // the divider's visibility.
        showTopLine = SettingsUtils.getInstance().getIndentStyleInt() == 1
                || SettingsUtils.getInstance().getIndentStyleInt() == 2;
    }

    public void onRecycle() {

    }

    public void bindComment(CommentModel comment, RequestManager glide) {
        // A plain bind: the comment is not marked as original poster, highlighted or top level.
        bindView(comment, false, false, false, glide);
    }

    public void bindView(CommentModel comment, boolean isOriginalPoster, boolean isHighlighted, boolean isTopLevel, RequestManager glide) {
        // The flags are stored before the bind steps run, because bindAuthor and bindDistinguished
        // read isOriginalPoster and isHighlighted from the fields rather than from parameters.
        this.comment = comment;
        this.isOriginalPoster = isOriginalPoster;
        this.isHighlighted = isHighlighted;
        this.isTopLevel = isTopLevel;

        bindSubmissionTitle(comment);
        bindSubreddit(comment);
        bindAuthor(comment);
        bindAvatar(comment, glide);
        bindAuthorTag(comment.getCreator());
        bindDistinguished(comment);
        bindFlair(comment.getFlair2());
        bindScore(comment);
        bindAwards(comment);
        bindTime(comment);
        bindBody(comment);
        // The collapsed label's text is set before its visibility, so that a label shown for a
        // hidden comment already carries the current child count.
        bindCollapsedText(comment);
        bindCollapsedVisibility(comment, false);
        // Resetting the expandable layout on every bind stops a recycled holder from keeping the
        // expanded buttons of the row it showed before.
        updateExpandable();
        setVoteState(comment.getVote());
        setSaveStateInstant(comment.isSaved2());
        bindParentButton(comment);
        bindModButton();
        bindEditButton();
        bindBackground(comment);

        if (topLine != null && showTopLine) {
            // The divider is shown only for a top-level comment that is not distinguished. This
            // reads comment.isTopLevel(), not the isTopLevel parameter.
            topLine.setVisibility(!comment.isTopLevel() || comment.isDistinguished() ? View.GONE : View.VISIBLE);
        }
    }

    public void bindSubmissionTitle(CommentModel comment) {
        if (submissionTitleTv != null) {
            submissionTitleTv.setText(comment.getPostName());
        }
    }

    /**
     * Clearing first matters because spans accumulate in the BabushkaText between binds. The text
     * is built from the prefix string, the subreddit title and, unless isCurrentUser accepts the
     * actor id, an "@" plus that id, and render() then applies the spans.
     */
    public void bindSubreddit(CommentModel comment) {
        if (subredditTv != null) {
            subredditTv.clear();

            // prefix
            BabushkaText.Span.Builder spanPrefix = new BabushkaText.Span.Builder(context.getString(R.string.in_subreddit) + " ");
            spanPrefix.setColor(authorColor);
            subredditTv.addSpan(spanPrefix.build());

            // Subreddit
            BabushkaText.Span.Builder spanBuilder = new BabushkaText.Span.Builder(comment.getSubredditTitle());
            spanBuilder.setColor(defaultTextColor);
            subredditTv.addSpan(spanBuilder.build());

            if (!UserTextFormatter.isCurrentUser(comment.getSubredditActorId())) {
                BabushkaText.Span.Builder spanBuilder2 = new BabushkaText.Span.Builder("@" + comment.getSubredditActorId());
                spanBuilder2.setColor(authorColor);
                subredditTv.addSpan(spanBuilder2.build());
            }

            subredditTv.render();
        }
    }

    /**
     * The formatted name is set first and may be replaced. For a comment that is both NSFW and
     * selected, the text becomes the link URL, or the banned string when the URL is empty. The
     * first matching case then sets the background: distinguished on an interactive holder,
     * highlighted with the alt background allowed, then original poster. The mod and OP branches
     * set the name again, which overrides that replacement, while the highlight branch keeps it.
     */
    private void bindAuthor(CommentModel comment) {
        if (authorTv != null) {
            authorTv.setText(UserTextFormatter.formatPersonName(comment.getCreator(), authorColor));

            if (comment.isNsfw() && comment.isSelected()) {
                String title = !TextUtils.isEmpty(comment.getLinkUrl()) ? comment.getLinkUrl() : context.getString(R.string.banned);
                authorTv.setText(title);
            }

            if (comment.isDistinguished() && isInteractive) {
                authorTv.setBackground(modBackground);
                authorTv.setTextColor(Color.WHITE);
                authorTv.setText(UserTextFormatter.formatPersonName(comment.getCreator(), Color.parseColor("#99FFFFFF")));
            } else if (isHighlighted && useAltBackground) {
                authorTv.setBackground(highlightBackground);
                authorTv.setTextColor(Color.WHITE);
            } else if (isOriginalPoster) {
                authorTv.setBackground(opBackground);
                authorTv.setTextColor(Color.WHITE);
                authorTv.setText(UserTextFormatter.formatPersonName(comment.getCreator(), Color.parseColor("#99FFFFFF")));
            } else {
                // A bound holder may carry an earlier drawable, which can also have applied
                // padding. The background and padding are therefore both reset before choosing the
                // text colour.
                authorTv.setBackgroundResource(0);
                authorTv.setPadding(0, 0, 0, 0);

                // The accent colour applies when either flag is set, while the text replacement
                // above needs both. For example, an NSFW comment that is not selected keeps its
                // name but shows it in authorColor.
                if (comment.isNsfw() || comment.isSelected()) {
                    authorTv.setTextColor(authorColor);
                } else {
                    authorTv.setTextColor(defaultTextColor);
                }
            }
        }
    }

    private void bindAvatar(CommentModel comment, RequestManager glide) {
        if (authorAvatarIv != null) {
            // An avatar URL sized to 96 is requested. When that URL is empty, the image view is
            // hidden, but Glide is still asked to load it so that its error drawable replaces any
            // recycled image.
            String authorAvatar = ImageUrlBuilder.getSizedUrl(comment.getCreator().getAvatar(), 96);

            authorAvatarIv.setVisibility(TextUtils.isEmpty(authorAvatar) ? View.GONE : View.VISIBLE);

            if (glide != null) {
                // Center crop followed by rounded corners of radius 6 with zero margin on all
                // corners.
                MultiTransformation multiTransformation = new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(6, 0, RoundedCornersTransformation.CornerType.ALL));
                glide.load(authorAvatar)
                        .error(UserTextFormatter.getPersonIconRes(comment.getCreator()))
                        .transform(multiTransformation)
                        .into(authorAvatarIv);
            } else {
                // Without a Glide manager, Picasso loads a circle-cropped avatar. An empty URL
                // clears the drawable so a recycled row does not show the previous author's
                // avatar.
                if (!TextUtils.isEmpty(authorAvatar)) {
                    Picasso.get().load(authorAvatar).transform(new CropCircleTransformation()).into(authorAvatarIv);
                } else {
                    authorAvatarIv.setImageDrawable(null);
                }
            }
        }
    }


    /**
     * True when no CommentActionListener was given. bindParentButton uses it so that the parent
     * button appears only on such holders.
     */
    public boolean isReadOnly() {
        return clickListener == null;
    }

    protected void setupAuthorClicks() {
        setupClickListeners(authorTv);
        setupClickListeners(authorAvatarIv);
    }

    private void setupClickListeners(View v) {
        if (v != null) {
            v.setOnLongClickListener(this);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reads the bound comment when it happens and ignores taps that arrive
                    // before any bind.
                    if (comment != null) {
                        ActivityLauncher.openContributorProfile(context, comment);
                    }
                }
            });
        }
    }

    private void bindFlair(FlairModel flair) {
        // When showFlair is off, the view is never touched. A null flair hides it; a non-null
        // flair is handed to setFlair along with the colour-image setting.
        if (showFlair && authorRichFlairTv != null) {
            if (flair != null) {
                authorRichFlairTv.setFlair(flair, showFlairImage);
            } else {
                authorRichFlairTv.setVisibility(View.GONE);
            }
        }
    }

    private void bindTime(CommentModel comment) {
        if (timeTv != null) {
            String timeText = comment.getPublishedText();
            // An edit time greater than zero appends the updated text. For example, published "3h"
            // and updated "1h" give "3h · (1h)".
            if (comment.getUpdated2() > 0) {
                timeText += " · (" + comment.getUpdatedText() + ")";
            }
            timeTv.setText(timeText);
        }
    }

    /**
     * Quarantined and approved comments show a label instead of the body. A new renderer is built
     * on each bind.
     */
    // CommentModel keeps creator_is_admin as the approved flag; a removal is the removed flag.
    private void bindBody(CommentModel comment) {
        if (commentTv != null) {
            // Quarantine is checked before removal, so a comment that is both quarantined and
            // removed shows the quarantine label.
            if (comment.isQuarantined()) {
                commentTv.setText(UserTextFormatter.styledLabel(context, authorColor));
            } else if (comment.isRemoved()) {
                commentTv.setText(UserTextFormatter.styledSecondaryLabel(context, authorColor));
            } else {
                new MarkdownRenderer(context, Glide.with(context)).setMarkdown(commentTv, comment.getFormattedContent());
            }
        }
    }

    private void bindCollapsedText(CommentModel comment) {
        if (collapsedTv != null) {
            // The collapsed string is formatted with the model's child count, which applyCollapse
            // updates when a comment is hidden.
            collapsedTv.setText(context.getString(R.string.collapsed, comment.getChildCount()));
        }
    }

    private boolean hasPlusCollapsedView() {
        return plusCollapsedTv != null;
    }

    private void bindCollapsedVisibility(CommentModel comment, boolean animated) {
        if (collapsedTv != null) {
            if (!animated) {
                // Without animation, the label appears only for a hidden comment with children.
                // For example, a hidden comment with a child count of 0 keeps it GONE.
                boolean shouldDisplay = (!comment.isVisible())
                        && comment.getChildCount() > 0;
                int visibility = shouldDisplay ? View.VISIBLE : View.GONE;
                collapsedTv.setVisibility(visibility);
            } else {
                // The animated path fades the label by visibility alone and ignores the child
                // count. applyCollapse therefore calls it on hide only when there are children.
                if (comment.isVisible()) {
                    AppUtils.fadeOut(collapsedTv);
                } else {
                    AppUtils.fadeIn(collapsedTv);
                }
            }
        }
    }

    private void bindParentButton(CommentModel comment) {
        if (commentParentButton != null) {
            // All three must hold: the parent-button setting is on, no CommentActionListener
            // exists, and the comment reports a comment number.
            commentParentButton.setVisibility(showParentButton && isReadOnly() && comment.hasCommentNumber() ? View.VISIBLE : View.GONE);
        }
    }

    private void bindModButton() {
        if (commentModButton != null) {
            // This reads the comment field instead of taking a parameter, so it relies on bindView
            // having stored the comment first.
            commentModButton.setVisibility(showModTools && comment.isLocked() ? View.VISIBLE : View.GONE);
        }
    }

    private void bindEditButton() {
        if (commentEditButton != null) {
            // Per comment, edit is shown only when isCreatorFollowed() is true and a
            // CommentListener exists. This overrides the constructor's listener-only visibility.
            commentEditButton.setVisibility(comment.isCreatorFollowed() && listener != null ? View.VISIBLE : View.GONE);
        }
    }

    private void setVoteState(int voteType) {
        updateVoteButtons(voteType, false);
    }

    private void animateVoteState(int voteType) {
        updateVoteButtons(voteType, true);
    }

    /**
     * The sign of voteType picks the button: positive lights up, negative lights down, and zero
     * clears both. For example, -1 activates down and deactivates up.
     */
    public void updateVoteButtons(int voteType, boolean animated) {
        if (voteUpButton != null) {
            voteUpButton.setState(voteType > 0, animated);
        }

        if (voteDownButton != null) {
            voteDownButton.setState(voteType < 0, animated);
        }
    }


    private void setSaveStateInstant(boolean saved) {
        updateSaveButton(saved, false);
    }

    private void setSaveStateAnimated(boolean saved) {
        updateSaveButton(saved, true);
    }

    public void updateSaveButton(boolean saved, boolean animated) {
        if (saveButton != null) {
            saveButton.setState(saved, animated);
        }
    }

    private void bindScore(CommentModel comment) {
        updateScore(comment, false);
    }

    private void animateScore(CommentModel comment) {
        updateScore(comment, true);
    }

    private void updateScore(CommentModel comment, boolean animated) {
        if (scoreTv != null) {
            // The score text is built in steps. isNsfw2 replaces the number with "?" before the
            // flag prefix is added, so a flagged comment with score 12 shows "† · 12", or "† · ?"
            // when isNsfw2 is also true.
            String scoreText = String.valueOf(comment.getScore2());

            if (comment.isNsfw2()) {
                scoreText = "?";
            }

            if (comment.isFlagged()) {
                scoreText = "† · " + scoreText;
            }

            scoreTv.setText(scoreText);

            // 1 = down, 0 = up, 2 = neutral
            if (comment.getVote() < 0) {
                scoreTv.setVoteState(1, animated);
            } else if (comment.getVote() > 0) {
                scoreTv.setVoteState(0, animated);
            } else {
                scoreTv.setVoteState(2, animated);
            }
        }
    }

    /**
     * A CommentModel is passed here as a PublicContributionModel. Nothing is set when awards are
     * hidden, which leaves the GONE view from the constructor.
     */
    private void bindAwards(PublicContributionModel contributionModel) {
        if (awardsView != null && awardsVisible) {
            awardsView.setAwards(contributionModel);
        }
    }

    private void bindBackground(CommentModel comment) {
        if (commentContainer != null) {
            // A distinguished comment on an interactive holder gets a stroked background. Every
            // other comment gets a flat colour chosen by isHidden2, so each bind overwrites what a
            // recycled row had.
            if (comment.isDistinguished() && isInteractive) {
                AppUtils.setStrokedBackground(context, commentContainer, defaultTextColor, selectedBackgroundColor);
            } else {
                commentContainer.setBackgroundColor(comment.isHidden2() ? selectedBackgroundColor : defaultBackgroundColor);
            }
        }
    }

    public void bindDistinguished(CommentModel comment) {
        if (distinguishedTv != null) {
            // Clearing first drops spans from the previous bind. The visibility check below then
            // decides whether any span will be added at all.
            distinguishedTv.clear();

            // Check if view needs to be shown
            boolean show = false;
            // This condition must cover every badge added below, or the view stays hidden.
            // isPinned is part of it, so the stickied label can show on its own.
            if (comment.isDistinguished() || !TextUtils.isEmpty(comment.getRemovedBy()) || !TextUtils.isEmpty(comment.getApprovedBy()) || comment.isHidden() || comment.isRemoved() || comment.isArchived() || comment.isCollapsed() || comment.getCreator().isAdmin() || comment.getCreator().isBot() || isOriginalPoster || comment.isPinned()) {
                show = true;
            }

            if (!show) {
                distinguishedTv.setVisibility(View.GONE);
                return;
            }

            // Hidden
            if (comment.isHidden()) {
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder("\uD83D\uDD12");
                distinguishedTv.addSpan(span.build());
            }

            // CheckBox
            if (!TextUtils.isEmpty(comment.getRemovedBy())) {
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder("✔");
                span.setColor(AppConstants.paletteColor11);
                distinguishedTv.addSpan(span.build());
            }

            // Removed
            if (comment.isRemoved()) {
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder("✘ ");
                span.setColor(Color.parseColor("#ed4956"));
                distinguishedTv.addSpan(span.build());
            }

            // Original poster
            if (isOriginalPoster) {
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder("OP ");
                span.setRelativeSize(0.9f);
                span.setColor(Color.parseColor("#24a0ed"));
                distinguishedTv.addSpan(span.build());
            }

            // Bot
            if (comment.getCreator().isBot()) {
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder("Bot ");
                span.setColor(Color.parseColor("#7193ff"));
                distinguishedTv.addSpan(span.build());
            }

            // Moderator
            if (comment.isDistinguished() || comment.isArchived()) {
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder("M ");
                span.setRelativeSize(0.9f);
                span.setColor(AppConstants.paletteColor11);
                distinguishedTv.addSpan(span.build());
            }

            // Admin
            if (comment.isCollapsed() || comment.getCreator().isAdmin()) {
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder("A");
                span.setRelativeSize(0.9f);
                span.setColor(AppConstants.paletteColor12);
                distinguishedTv.addSpan(span.build());
            }

            // Stickied
            if (comment.isPinned()) {
                // The context is assigned in the constructor from the item view, so the localized
                // string is what is normally shown.
                String stickied = context != null ? context.getString(R.string.stickied) : "Stickied";
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder(" " + stickied);
                span.setStyle(Typeface.BOLD);
                span.setColor(stickiedColor);
                distinguishedTv.addSpan(span.build());
            }

            distinguishedTv.render();
            distinguishedTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Dispatches every action button by its Integer tag, so each view using it must have had a tag
     * set in the constructor. The unboxing would fail on a missing tag.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();

            switch (tag) {
                case 0:
                    onVoteUp();
                    break;
                case 1:
                    onVoteDown();
                    break;
                case 2:
                    toggleSaved();
                    break;
                case 3:
                    if (listener != null) {
                        // getBindingAdapterPosition() can be NO_POSITION during layout changes,
                        // and it is passed on here unchecked.
                        listener.onCommentViewClicked(v, getBindingAdapterPosition());
                    }
                    break;
                case 4:
                    triggerMainMenu(CommentViewHolder.this, v);
                    break;
                case 5:
                    triggerPrimaryAction(CommentViewHolder.this);
                    break;
                case 6:
                    triggerModMenu(CommentViewHolder.this, v);
                    break;
                case 7:
                    toggleCollapseStatic(CommentViewHolder.this);
                    break;
                case 8:
                    if (listener != null) {
                        listener.onCommentCollapsed(getBindingAdapterPosition(), comment);
                    }
                    break;
                default:
                    break;
            }

            // This runs after the switch for every tag, including unmatched ones, whenever a
            // CommentListener exists.
            if (listener != null) {
                listener.onCommentApprove(getBindingAdapterPosition(), comment);
            }
        }
    }

    public void onVoteUp() {
        // An anonymous account only triggers onRefresh2 and stops before touching the model.
        if (AccountDataManager.peekInstance().isAnonymous()) {
            if (listener != null) listener.onRefresh2();
            return;
        }

        // This checks isSaved(), not isSaved2(); when it is true, a toast is shown and no vote is
        // applied.
        if (comment.isSaved()) {
            AppUtils.showShortToast(context);
            return;
        }

        // The model changes first. The listener is told through onCommentCopy, and the score and
        // buttons are then animated from the vote the model now holds.
        comment.upvote();
        if (listener != null) listener.onCommentCopy(getBindingAdapterPosition(), comment);

        animateScore(comment);
        animateVoteState(comment.getVote());

        // Voting closes the action buttons only when they are expandable and the
        // collapse-after-action setting is on.
        collapseIfExpanded();
    }

    /**
     * Same path as onVoteUp but through comment.downvote(), so the anonymous and isSaved() guards
     * apply identically.
     */
    public void onVoteDown() {
        if (AccountDataManager.peekInstance().isAnonymous()) {
            if (listener != null) listener.onRefresh2();
            return;
        }

        if (comment.isSaved()) {
            AppUtils.showShortToast(context);
            return;
        }

        comment.downvote();
        if (listener != null) listener.onCommentCopy(getBindingAdapterPosition(), comment);

        animateScore(comment);
        animateVoteState(comment.getVote());

        collapseIfExpanded();
    }

    public void toggleSaved() {
        if (AccountDataManager.peekInstance().isAnonymous()) {
            if (listener != null) listener.onRefresh2();
            return;
        }
        // Create a save object based on our old value
        CommentModel voteData = new CommentModel();
        voteData.setSaved(comment.isSaved2());
        voteData.setName(comment.getName());
        voteData.setId(comment.getId());
        AccountDataManager.peekInstance().savePost(null, voteData);

        // Propagate new value to UI
        comment.setSaved(!comment.isSaved2());
        CommentViewHolder.this.setSaveStateAnimated(comment.isSaved2());

        // With upvote-on-save enabled, saving also runs applyAutoUpvote; unsaving never changes
        // the vote.
        if (comment.isSaved2() && SettingsUtils.getInstance().isUpvoteOnSave())
            applyAutoUpvote();

        if (listener != null && comment.isSaved2() && AccountDataManager.peekInstance().hasGold()) {
            // This passes 0 as the position, not the adapter position, and fires only when the
            // comment is now saved and the account has gold.
            listener.onCommentEdit(0, comment);
        }

        collapseIfExpanded();
    }

    protected void collapseIfExpanded() {
        if (isExpandable && collapseOnHide) {
            // notifyCollapse fires only when the layout was actually open, so calling this while
            // closed reports nothing.
            if (expandableLayout != null && expandableLayout.isExpanded()) {
                expandableLayout.setExpanded(false, true);
                notifyCollapse();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A chain where the first match wins: an action listener, then the plus-collapsed view,
        // then expandable mode. For example, with no action listener, no plus view, expandable
        // buttons and collapseOnClick off, a tap opens or closes the buttons strip.
        if (clickListener != null) {
            clickListener.onCommentAction(comment);
        } else if (hasPlusCollapsedView()) {
            toggleCollapse();
        } else if (isExpandable) {
            if (collapseOnClick) {
                toggleCollapse();
            } else {
                toggleExpandable();
            }
        } else {
            // With buttons always shown, a tap collapses the thread only when collapse-on-click is
            // enabled; otherwise it does nothing.
            if (collapseOnClick) {
                toggleCollapse();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // With an action listener and expandable buttons, a long press toggles the buttons. When
        // the holder is not expandable, it falls through to collapse.
        if (clickListener != null && isExpandable) {
            return toggleExpandable();
        }

        if (hasPlusCollapsedView()) {
            return toggleCollapse();
        } else if (isExpandable) {
            if (collapseOnClick) {
                return toggleExpandable();
            } else {
                return toggleCollapse();
            }
        }

        // The returned value tells Android whether the long press was consumed. toggleCollapse
        // returns false without a CommentListener.
        return toggleCollapse();
    }

    protected void updateExpandable() {
        if (expandableLayout != null) {
            // Brings the layout back to the constructor's starting state, with no animation, on
            // every bind.
            expandableLayout.setExpanded(!isExpandable, false);
        }
    }

    protected boolean toggleExpandable() {
        // Returns false, leaving a long press unconsumed, when buttons are always shown or no
        // expandable layout is bound.
        if (!isExpandable) {
            return false;
        }

        if (buttonsContainer != null) {
            // The strip is tinted with the selected colour before toggling, so it carries that
            // colour whenever it opens.
            buttonsContainer.setBackgroundColor(selectedBackgroundColor);
        }

        if (expandableLayout != null) {
            expandableLayout.toggle();
            // The listener is told after every toggle, whether it opened or closed the layout.
            notifyCollapse();

            return true;
        }

        return false;
    }

    public void hideActions() {
        // Unlike collapseIfExpanded, this closes the layout without telling the listener.
        if (expandableLayout != null) {
            expandableLayout.collapse();
        }
    }

    private void onEmptyAction() {
    }

    private void applyAutoUpvote() {
        // Upvotes only a comment without a vote and where isSaved() is false. It updates buttons
        // and score without animation and, unlike onVoteUp, makes no listener call.
        if (!comment.isSaved() && comment.getVote() == 0) {
            comment.upvote();
            updateVoteButtons(comment.getVote(), false);
            updateScore(comment, false);
        }
    }

    private void onCollapseButton() {
        // A visible top-level comment is collapsed in place. Any other comment is passed to
        // onCommentLinkClick, but only with a valid adapter position.
        if (comment.isTopLevel() && comment.isVisible()) {
            toggleCollapse();
        } else if (listener != null) {
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onCommentLinkClick(adapterPosition, comment);
            }
        }
    }

    private void requestViewThread() {
        if (listener != null) {
            int adapterPosition = getBindingAdapterPosition();
            // The listener receives onCommentReport for this request. The menu's thread entry and
            // the parent button's thread setting both route here.
            listener.onCommentReport(adapterPosition, comment);
        }
    }

    private void requestReply() {
        if (listener != null) {
            int adapterPosition = getBindingAdapterPosition();
            // Reached from the menu's reply entry and from the parent button's reply setting.
            listener.onCommentReplyClick(adapterPosition, comment);
        }
    }

    private void requestEdit() {
        if (listener != null) {
            int adapterPosition = getBindingAdapterPosition();
            // The edit request goes out as onCommentGild, and it is also the parent button's
            // secondary action for settings 1 and 2.
            listener.onCommentGild(adapterPosition, comment);
        }
    }

    private void requestAward(String id) {
        if (listener != null) {
            int adapterPosition = getBindingAdapterPosition();
            // A NO_POSITION holder sends nothing. The id string given by the menu case travels
            // unchanged to onCommentReplySent.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onCommentReplySent(adapterPosition, comment, id);
            }
        }
    }

    private boolean toggleCollapse() {
        // Returns true whenever a listener exists, even when a NO_POSITION holder skips the
        // collapse, so the long press still counts as handled.
        if (listener != null) {
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                applyCollapse(adapterPosition);
            }
            return true;
        }
        return false;
    }

    private void applyCollapse(int adapterPosition) {
        if (listener != null) {
            // Hiding asks the listener for the number of children at this position. For example, a
            // return of 3 stores 3, rewrites the label and fades it in; a return of 0 leaves the
            // label and count as they were.
            if (!comment.isVisible()) {
                // Hidden to visible
                listener.isCommentExpanded(adapterPosition);
                // Showing marks the model visible and fades the label out. Both paths then report
                // the changed model through onCommentCopy.
                comment.setVisible(true);
                bindCollapsedVisibility(comment, true);

                listener.onCommentCopy(adapterPosition, comment);
            } else if (comment.isVisible()) {
                int children = listener.getCommentVoteState(adapterPosition);
                comment.setVisible(false);
                if (children > 0) {
                    comment.setChildCount(children);
                    bindCollapsedText(comment);
                    bindCollapsedVisibility(comment, true);
                }

                listener.onCommentCopy(adapterPosition, comment);
            }
        }
    }

    private void notifyCollapse() {
        if (listener != null) {
            // The buttons strip's open or closed change is reported as onCommentDeleted with the
            // adapter position.
            listener.onCommentDeleted(getBindingAdapterPosition());
        }
    }

    /**
     * Entries appear in the order they are added. A mod submenu from buildModOptions comes first
     * when the comment is locked, followed by the creator-followed entries. An entry with
     * withChecked(true) is appended only when something came before it.
     */
    private List<MenuOption> buildMainOptions() {
        List<MenuOption> options = new ArrayList<>();

        if (comment.isLocked()) {
            MenuOption modOption = new MenuOption().withType(2131361909).withIconRes(2131953421).withIndex(2131231399).withBadgeCount(AppConstants.paletteColor11);
            modOption.setSubOptions(buildModOptions());
            options.add(modOption);
        }

        if (comment.isCreatorFollowed() && listener != null) {
            options.add(new MenuOption().withType(2131361873).withIconRes(2131952616).withIndex(2131231235));
            options.add(new MenuOption().withType(2131361867).withIconRes(2131952615).withIndex(2131231149).withBadgeCount(AppConstants.paletteColor13));
        }

        if (!options.isEmpty()) {
            options.add(new MenuOption().withChecked(true));
        }

        // View subreddit
        if (!isInteractive) {
            options.add(new MenuOption().withType(2131361977)
                    .withSubtitle(context.getString(2131952634, comment.getSubredditTitle()))
                    .withIndex(2131231361)
            );
        }

        MenuOption viewUser = new MenuOption()
                .withType(2131361930)
                .withSubtitle(context.getString(2131952633, comment.getAuthor()))
                .withIndex(2131231266)
                .withTitle(comment.getCreator().getAvatar());
        // Interactive holders repeat the user entry inside its own submenu, with extra person
        // entries, two of which require a listener.
        if (isInteractive) {
            List<MenuOption> subViewUser = new ArrayList<>();
            subViewUser.add(new MenuOption()
                    .withType(2131361930)
                    .withSubtitle(context.getString(2131952633, comment.getAuthor()))
                    .withIndex(2131231266)
                    .withTitle(comment.getCreator().getAvatar())
            );
            if (listener != null) {
                subViewUser.add(new MenuOption().withType(2131361982).withIconRes(2131952613).withIndex(2131231370));
            }
            subViewUser.add(new MenuOption().withType(2131361900).withIconRes(2131952620).withIndex(2131231314));
            if (listener != null) {
                subViewUser.add(
                        new MenuOption()
                                .withType(2131361856)
                                .withSubtitle(context.getString(comment.isNsfw() ? 2131951757 : 2131951758, comment.getAuthor()))
                                .withIndex(2131231078)
                );
            }
            viewUser.withSubOptions(subViewUser);
        }

        options.add(viewUser);

        if (isInteractive && !comment.isSelected()) {
            options.add(new MenuOption().withType(2131361860).withIconRes(2131952614).withIndex(2131231127));
        }

        // These two checks keep out whichever action the parent button's tap already performs.
        // Setting 1 (thread) keeps only the requestReply entry, setting 2 (reply) keeps only the
        // requestViewThread entry, and settings 0 or 3 keep both.
        if (isInteractive && !comment.isTopLevel() && SettingsUtils.getInstance().getCommentsButtonParentInt() != 2) {
            options.add(new MenuOption().withType(2131361993).withIconRes(2131952596).withIndex(2131231184));
        }

        if (isInteractive && !comment.isTopLevel() && SettingsUtils.getInstance().getCommentsButtonParentInt() != 1) {
            options.add(new MenuOption().withType(2131361964).withIconRes(2131952626).withIndex(2131231090));
        }

        // The save entry exists only when the save button is hidden. It is enabled only for
        // unsaved comments, so it can save but not unsave.
        if (!showSaveButton) {
            options.add(new MenuOption().withType(2131363267).withIconRes(2131951784).withIndex(comment.isSaved2() ? 2131231354 : 2131231352).withEnabled(!comment.isSaved2()));
        }

        if (listener != null && !comment.isCreatorFollowed()) {
            options.add(new MenuOption().withType(2131361938).withIconRes(2131952627).withIndex(2131231302));
        }

        // The coins menu requires an interactive, logged-in holder, a creator that is not followed
        // and a coin balance above zero.
        if (isInteractive && AccountDataManager.peekInstance().isLoggedIn() && !comment.isCreatorFollowed() && AccountDataManager.peekInstance().getCoins() > 0) {
            options.add(MenuOptions.createCoinsMenu(context));
        }

        // The marked toggle appears only when the API reports a Piefed instance. Its icon and text
        // follow isMarked(), and handleMenuOption sends the inverse.
        if (isInteractive && AccountDataManager.peekInstance().isLoggedIn() && LemmyApi.getInstance().isPiefed()) {
            options.add(new MenuOption().withType(885353).withIconRes(comment.isMarked() ? 2131952579 : 2131952580).withIndex(comment.isMarked() ? 2131231255 : 2131231254));
        }

        options.add(new MenuOption().withType(2131361929).withIconRes(2131952602).withIndex(2131231221)
                .withExpandable(true));

        // Share menu
        MenuOption share = new MenuOption().withType(2131361955).withIconRes(2131952352).withIndex(2131231322);
        MenuOption shareUrl = new MenuOption().withType(2131361960).withIconRes(2131953185).withIndex(2131231212)
                .withDescription(comment.getCommentUrl());
        share.addSubOption(shareUrl);
        MenuOption shareUrl2 = new MenuOption().withType(2131361956).withIconRes(2131953182).withIndex(2131231212)
                .withDescription(comment.getPermalink());
        share.addSubOption(shareUrl2);
        MenuOption shareText = new MenuOption().withType(2131361955).withIconRes(2131953181).withIndex(2131231139);
        share.addSubOption(shareText);
        options.add(share);

        // The copy submenu holds four entries: comment URL, raw content, a selection dialog, and
        // the author handle built by buildHandle(false, true).
        MenuOption copy = new MenuOption().withType(2131361955).withIconRes(2131952349).withIndex(2131231146);
        copy.addSubOption(new MenuOption().withType(2131362199).withIconRes(2131951872).withIndex(2131231221));
        copy.addSubOption(new MenuOption().withType(2131362197).withIconRes(2131951869).withIndex(2131231139));
        copy.addSubOption(new MenuOption().withType(2131362202).withIconRes(2131951877).withIndex(2131231148));
        copy.addSubOption(new MenuOption().withType(2131362205).withIconRes(2131951883).withIndex(2131231266).withDescription(comment.getCreator().buildHandle(false, true)));

        options.add(copy);

        return options;
    }

    /**
     * Builds the moderator list from the comment's flags. The reports entry comes first when the
     * count is above zero, and the votes entry is always last, so the list is never empty.
     */
    private List<MenuOption> buildModOptions() {
        List<MenuOption> options = new ArrayList<>();

        String approvedBy = comment.getApprovedBy();
        String removedBy = comment.getRemovedBy();

        boolean isApproved = comment.isApproved();
        boolean isRemoved = comment.isRemoved();
        long reports = comment.getReportedUtc();
        boolean isNsfw = comment.isSpoiler();
        boolean isArchived = comment.isArchived();

        Logger.debug("Approved %s | %s", isRemoved, removedBy);
        Logger.debug("Removed %s | %s", isApproved, approvedBy);
        Logger.debug("Num reports %d", reports);

        if (reports > 0) {
            options.add(new MenuOption().withType(2131361991).withSubtitle(context.getString(2131952458, reports)).withIndex(2131231302));
        }

        // When the creator is not followed, removal state picks one of two entries: one for a
        // comment not yet removed, the other for a removed one.
        if (!comment.isCreatorFollowed()) {
            if (!isRemoved) {
                options.add(new MenuOption().withType(2131361934).withIconRes(2131952437).withIndex(2131231130));
            } else {
                options.add(new MenuOption().withType(2131361846).withIconRes(2131952418).withIndex(2131231151));
            }
        }

        // The hide entry needs a Piefed instance, checked here through ServerList, and its icon
        // and text follow isHidden().
        if (ServerList.isCurrentInstancePiefed()) {
            options.add(new MenuOption().withType(2131361906).withIconRes(comment.isHidden() ? 2131952454 : 2131952431).withIndex(comment.isHidden() ? 2131231223 : 2131231224));
        }

        if (comment.isCreatorFollowed()) {
            options.add(new MenuOption().withType(2131361869).withIconRes(comment.isDistinguished() ? 2131952424 : 2131952423).withIndex(2131231324));
        }

        // For creators that are not followed, isSpoiler() and isArchived() decide between two
        // entries naming the creator, an archived-only entry, or a different creator-named entry
        // when isSpoiler() is true.
        if (!comment.isCreatorFollowed()) {
            if (!isNsfw) {
                if (!isArchived) {
                    options.add(new MenuOption().withType(2131361847).withSubtitle(context.getString(2131951737, comment.getCreator().getName())).withIndex(2131231078));
                    options.add(new MenuOption().withType(2131361845).withIconRes(2131952415).withIndex(2131231324));
                } else {
                    options.add(new MenuOption().withType(2131361936).withIconRes(2131952436).withIndex(2131231324));
                }
            } else {
                options.add(new MenuOption().withType(2131361986).withSubtitle(context.getString(2131951736, comment.getCreator().getName())).withIndex(2131231257));
            }
        }

        options.add(new MenuOption().withType(745353).withIconRes(2131953494).withIndex(2131231392));

        return options;
    }

    /**
     * Dispatches a chosen MenuOption by its type. The types match those the two builders above
     * assign. Cases that call onCommentScoreChanged pass a fixed integer code per option, and
     * they, like most listener cases, do nothing without a CommentListener.
     */
    private void handleMenuOption(MenuOption mo) {
        switch (mo.getType()) {
            case 745353:
                ActivityLauncher.openVotes(context, false, comment.getId());
                break;

            case 885353:
                if (listener != null) {
                    listener.onCommentModerated(getBindingAdapterPosition(), comment, !comment.isMarked());
                }
                break;

            case 2131361845:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 14);
                }
                break;

            case 2131361846:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 2);
                }
                break;

            case 2131361847:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 8);
                }
                break;

            case 2131361856:
                if (listener != null) {
                    // Anonymous accounts get onRefresh2 and the method returns before the model
                    // changes.
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        listener.onRefresh2();
                        return;
                    }

                    boolean newState = !comment.isNsfw();
                    comment.setNsfw(newState);
                    // The model's flag is flipped before the listener hears of it.
                    // Integer.parseInt throws NumberFormatException if the creator id is not a
                    // decimal int.
                    listener.onCommentCheckedChanged(Integer.parseInt(comment.getCreator().getId()), newState);
                }
                break;

            case 2131361860:
                onCollapseButton();
                break;

            case 2131361867:
                if (listener != null) {
                    listener.onCommentLongClick(getBindingAdapterPosition(), comment);
                }
                break;

            case 2131361869:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 12);
                }
                break;

            case 2131361873:
                if (listener != null) {
                    listener.onCommentCollapsed(getBindingAdapterPosition(), comment);
                }
                break;

            case 2131361874:
                PostActionMenu.showMenu(context, comment.getPermalink());
                break;

            case 2131361900:
                if (listener != null) {
                    listener.onCommentSave(getBindingAdapterPosition(), comment);
                }
                break;

            case 2131361902:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 6);
                }
                break;

            case 2131361906:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 1);
                }
                break;

            case 2131361929:
                PostActionMenu.showMenu(context, comment.getCommentUrl());
                break;

            case 2131361930:
                ActivityLauncher.openContributorProfile(context, comment);
                break;

            case 2131361934:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 3);
                }
                break;

            case 2131361936:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 15);
                }
                break;

            case 2131361938:
                if (listener != null) {
                    // Same anonymous guard as above, then onCommentVote receives the position and
                    // the comment.
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        listener.onRefresh2();
                        return;
                    }
                    listener.onCommentVote(getBindingAdapterPosition(), comment);
                }
                break;

            case 2131361952:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 11);
                }
                break;

            case 2131361953:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 10);
                }
                break;

            case 2131361955:
                AppUtils.shareText(context, comment.getAuthor(), comment.getContent());
                break;

            case 2131361956:
                AppUtils.shareText(context, "", comment.getPermalink());
                break;

            case 2131361960:
                AppUtils.shareText(context, "", comment.getCommentUrl());
                break;

            case 2131361964:
                requestViewThread();
                break;

            case 2131361968:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 4);
                }
                break;

            case 2131361977:
                ActivityLauncher.openSubredditWithContext(context, new SubscriptionViewModel(comment.getCommunityName(), comment.getSubredditActorId(), ""));
                break;

            case 2131361982:
                if (listener != null) {
                    listener.onPersonClick(comment.getCreator());
                }
                break;

            case 2131361986:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 13);
                }
                break;

            case 2131361987:
                if (listener != null) {
                    listener.onCommentScoreChanged(getBindingAdapterPosition(), comment, 7);
                }
                break;

            case 2131361991:
                onEmptyAction();
                break;

            case 2131361993:
                requestReply();
                break;

            case 2131362197:
                AppUtils.copyToClipboard(context, comment.getContent());
                break;

            case 2131362198:
                AppUtils.copyToClipboard(context, comment.getFlair2().getText());
                // This calls getText() on getFlair2() directly, with no null check.
                break;

            case 2131362199:
                AppUtils.copyToClipboard(context, comment.getCommentUrl());
                break;

            case 2131362202:
                // Opens the selection dialog instead of copying at once, so the user can copy part
                // of the content.
                showCopyDialog(context, comment.getContent());
                break;

            case 2131362205:
                AppUtils.copyToClipboard(context, comment.getCreator().buildHandle(false, true));
                break;

            case 2131362465:
                // Each award case passes a fixed id string, which requestAward forwards only when
                // the holder has a valid position.
                requestAward("gid_2");
                break;

            case 2131362466:
                requestAward("gid_3");
                break;

            case 2131362467:
                requestAward("gid_1");
                break;

            case 2131363267:
                toggleSaved();
                break;

            default:
                break;
        }
    }

    private void showMenu(View v, List<MenuOption> options) {
        MenuView menuView = new MenuView(v.getContext());
        // The callback runs the option first and then dismisses the stored dialog. optionsDialog
        // is assigned below before any option can be tapped, so the callback sees it.
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption mo) {
                handleOption(CommentViewHolder.this, mo);
                if (optionsDialog != null) {
                    optionsDialog.dismiss();
                }
            }
        });

        menuView.setMenuOptions(options);

        // autoDismiss(false) keeps the dialog open on its own buttons. Only the option callback
        // closes it.
        optionsDialog = new MaterialDialog.Builder(v.getContext())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    private void showMainMenu(View v) {
        List<MenuOption> options = buildMainOptions();
        showMenu(v, options);
    }

    private void showModMenu(View v) {
        List<MenuOption> options = buildModOptions();
        showMenu(v, options);
    }

    private void showCopyDialog(Context context, String html) {
        // The HTML is turned into plain text for the dialog, and an empty result leaves the
        // layout's default text in place.
        String formatted = HtmlUtils.fromHtml(html);

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.post_text)
                .customView(R.layout.dialog_copy_text, true)
                .positiveText(R.string.copy)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String text = dialogTextView.getText().toString();
                        if (!TextUtils.isEmpty(text)) {

                            // Check if there is selection
                            int min = Math.min(dialogTextView.getSelectionStart(), dialogTextView.getSelectionEnd());
                            int max = Math.max(dialogTextView.getSelectionStart(), dialogTextView.getSelectionEnd());
                            if (min != max) {
                                text = text.substring(min, max);
                            }

                            AppUtils.copyToClipboard(context, text);
                        }
                    }
                }).build();


        // The field is set after build() and before show(), so the copy callback reads this
        // dialog's text view when pressed.
        dialogTextView = (TextView) dialog.getCustomView().findViewById(R.id.dialogTextView);
        if (!TextUtils.isEmpty(formatted)) {
            dialogTextView.setText(formatted);
        }

        dialog.show();
    }

    /**
     * Static trampolines let the anonymous listeners and the button listener reach private
     * instance methods through the holder passed in.
     */
    static void triggerPrimaryAction(CommentViewHolder vh) {
        vh.performPrimaryAction();
    }

    static void triggerSecondaryAction(CommentViewHolder vh) {
        vh.performSecondaryAction();
    }

    static void triggerMainMenu(CommentViewHolder vh, View v) {
        vh.showMainMenu(v);
    }

    static void triggerModMenu(CommentViewHolder vh, View v) {
        vh.showModMenu(v);
    }

    private void performPrimaryAction() {
        // Setting 1 requests the thread, 2 a reply, and 3 an edit. Any other value does nothing,
        // so the parent button's tap can do nothing.
        switch (SettingsUtils.getInstance().getCommentsButtonParentInt()) {
            case 1:
                requestViewThread();
                break;
            case 2:
                requestReply();
                break;
            case 3:
                requestEdit();
                break;
        }
    }

    private void performSecondaryAction() {
        // Settings 1 and 2 both request an edit on long press, and 3 requests the thread. Other
        // values do nothing.
        switch (SettingsUtils.getInstance().getCommentsButtonParentInt()) {
            case 1:
            case 2:
                requestEdit();
                break;
            case 3:
                requestViewThread();
                break;
        }
    }

    static boolean toggleCollapseStatic(CommentViewHolder vh) {
        return vh.toggleCollapse();
    }

    static void handleOption(CommentViewHolder vh, MenuOption mo) {
        vh.handleMenuOption(mo);
    }

    private void bindAuthorTag(PersonModel user) {
        // Non-interactive holders return at once and leave the tag view as it was.
        if (!isInteractive) {
            return;
        }

        if (authorTagTv == null) {
            return;
        }

        // The tag comes from UserTagStore for this person. An empty result hides the view, so a
        // recycled row does not keep another user's tag.
        String tagText = UserTagStore.getTag(context, user);
        if (!TextUtils.isEmpty(tagText)) {
            authorTagTv.setText(tagText);
            authorTagTv.setVisibility(View.VISIBLE);
        } else {
            authorTagTv.setVisibility(View.GONE);
        }
    }
}
