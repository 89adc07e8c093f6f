/*
 * Binds one post from a SubmissionModel into a RecyclerView row and turns taps, long taps and menu
 * picks into model changes, activity launches or SubmissionListener calls. Which views exist
 * depends on the ListLayoutMode and the inflated stub. The constructor runs once per row: it
 * inflates the button stub, binds views, copies settings into fields and wires shared listeners.
 * bindSubmission, or the lighter bind, then runs for each post and fills titles, info line, flair,
 * votes, self text and images through Picasso or Glide. Every listener reads the submission field
 * at click time, so a post must be bound before the row can be used. The menu builders return
 * MenuOption lists; showMenu shows them in a dialog and onMenuOptionSelected dispatches the chosen
 * entry by id.
 */
package com.melvevo.reddit.ui.adapters;

import app.account.AccountDataManager;

import imaging.ImageTransforms;

import html.HtmlUtils;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ConnectionPolicy;
import app.util.ReadLinkStore;
import app.util.ThemeUtils;
import app.util.UserTagStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.menu.MenuOptions;

import api.LemmyApi;
import api.ServerList;

import app.avatars.UserTextFormatter;

import app.listeners.SubmissionListener;

import app.config.RemoteConfig;

import compat.ResourceUtils;

import app.settings.SettingsUtils;

import markwon.MarkdownRenderer;

import logging.Logger;

import images.ImageSize;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;



import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.network.calbevex.CalbeVexItem;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.AwardsView;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.BadgeImageView;
import com.melvevo.reddit.ui.customviews.CommentsCountTextView;
import com.melvevo.reddit.ui.customviews.CrosspostSubmissionView;
import com.melvevo.reddit.ui.customviews.EmbedView;
import com.melvevo.reddit.ui.customviews.FlairColors;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.PollView;
import com.melvevo.reddit.ui.customviews.PostActionMenu;
import com.melvevo.reddit.ui.customviews.RoundImageView;
import com.melvevo.reddit.ui.customviews.ScoreTextView;
import com.melvevo.reddit.ui.customviews.StateSubmissionView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.customviews.buttons.BeatActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.DownActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.UpActiveImageButton;
import com.melvevo.reddit.ui.customviews.dialogs.AwardsListView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.work.prefetch.GlidePrefetchImageWorker;
import com.melvevo.reddit.work.calbevex.CalbeVexWorker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Layouts inflate different subsets of the bound views, so nearly every method null-checks a view
 * before touching it. Subclasses can override isPreviewBlocked, onConnectionPolicy and
 * onViewReady, and can reach the protected preview views and sizing helpers.
 */
public class SubmissionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Button tags read by ButtonClickListener and ItemLongClickListener. Only their distinctness
     * matters, since the switch matches them by value; ACTION_COMMENT and ACTION_REDDIT both lead
     * to openComments.
     */
    public static final int ACTION_UPVOTE = 0;
    public static final int ACTION_DOWNVOTE = 1;
    public static final int ACTION_SAVE = 2;
    public static final int ACTION_OPEN = 3;
    public static final int ACTION_COMMENT = 4;
    public static final int ACTION_MENU = 5;
    public static final int ACTION_REDDIT = 6;
    public static final int ACTION_REPLY = 8;
    public static final int ACTION_HIDE = 9;
    public static final int ACTION_READ = 10;
    public static final int ACTION_SHARE = 11;
    public static final int ACTION_MOD = 12;

    /**
     * Post currently shown, set by both bind overloads and by bindSubmission. Every listener, menu
     * builder and action reads this field, so a handler always acts on the post most recently
     * bound, not the one shown when the listener was created.
     */
    protected SubmissionModel submission;
    SubmissionListener callback;
    Context context;

    @BindView(2131363237) StateSubmissionView stateSubmissionView;
    @BindView(2131363280) TextView title;
    @BindView(2131363279) TextView timeTv;
    @BindView(2131363270) TextView authorTv;
    @BindView(2131363271) RichFlairView authorRichFlairTv;
    @BindView(2131363268) ScoreTextView scoreTv;
    @BindView(2131363264) TextView percentTv;
    @BindView(2131363275) TextView subredditTv;
    @BindView(2131363257) CircleImageView subredditIconIv;
    @BindView(2131363276) TextView clickableSubredditTv;
    @BindView(2131363251) TextView crosspostsTv;
    @BindView(2131363248) CommentsCountTextView commentsTv;
    @BindView(2131363266) RichFlairView richFlairTv;
    @BindView(2131363286) TextView selfPreviewTv;
    @BindView(2131363261) View nsfwTv;
    @BindView(2131363255) View flairBox;
    @BindView(2131363278) RoundImageView thumbnailIv;
    @BindView(2131363258) BabushkaText infoTop;
    @BindView(2131363259) ImageButton readButton;
    @BindView(2131363256) ImageButton hideButton;
    @BindView(2131363260) ImageButton modButton;
    @BindView(2131363262) ImageButton openButton;
    @BindView(2131363265) ImageButton replyButton;
    @BindView(2131363273) ImageButton shareButton;
    @BindView(2131363249) ImageButton commentsButton;
    @BindView(2131363263) ImageButton overFlowButton;
    @BindView(2131363267) BeatActiveImageButton saveButton;
    @BindView(2131363281) UpActiveImageButton voteUpButton;
    @BindView(2131363254) DownActiveImageButton voteDownButton;
    @BindView(2131362209) CrosspostSubmissionView crosspostSubmissionView;
    @BindView(2131363269) LinkTextView selfTv;
    @BindView(2131362136) View captionSpace;
    @BindView(2131363272) View selfContainer;
    @BindView(2131363274) View spoilerTv;
    @BindView(2131362961) protected BadgeImageView previewImageview;
    @BindView(2131362285) EmbedView embedView;
    @BindView(2131362079) protected ImageView blurImageview;
    @BindView(2131363038) ExpandableLayout expandableLayout;
    @BindView(2131363247) ViewGroup buttonsContainer;
    @BindView(2131362962) protected TextView previewLink;
    @BindView(2131362946) PollView pollView;
    @BindView(2131362077) AwardsView awardsView;

    /**
     * commentsMode changes reply and comments button visibility, the menu contents, read styling
     * and percent display. detailMode, set by setDetailMode, adds the block and filter submenus,
     * the own-post author colour and the hide icon.
     */
    boolean commentsMode = false;
    boolean detailMode = false;

    /**
     * Preview width in pixels, given by setImageWidth. computeImageSize scales height against it,
     * so with a width of 0 every computed preview size becomes 0 by 0.
     */
    protected int imageWidth;

    /**
     * Theme colours resolved once in the constructor. Title colour picks among titleColor,
     * visitedTitleColor and highlightColor based on pinned state and read state; self preview text
     * uses defaultTextColor or highlightColor.
     */
    int textColorPrimary;
    int visitedTitleColor;
    int mutedColor;
    int titleColor;
    int highlightColor;
    int flairTextColor;
    int defaultTextColor;

    // Settings
    private boolean showLinkFlair = false;
    /**
     * These defaults are overwritten by the constructor from SettingsUtils, except longTapEnabled
     * and showModButton, which keep the values written here for the life of the holder.
     */
    private boolean showRichFlair = true;
    private boolean flairColorful = true;
    private boolean openOnFlairClick = false;
    private boolean linkifyText = true;
    private boolean showPercent = false;
    private boolean showHideIcon = false;
    private boolean showReadIndicator = false;
    private boolean showModButton = true;
    private boolean showThumbnails = true;
    private boolean abbreviateScore = true;
    private boolean showPreviewBlur = true;
    private boolean cardLargePreview = false;
    private boolean cardBlurPreview = false;
    private boolean useThumbnailType = true;
    private boolean denseCompact = true;
    private boolean expandOnClick = false;
    private boolean longTapEnabled = false;
    private boolean blurNsfw = false;
    private boolean blurOnSpoiler = false;
    private boolean subredditClickable = false;
    private boolean subredditInInfoLine = true;
    private boolean selfPreviewEnabled = true;
    private boolean showSubredditIcon = false;
    private boolean hasAwards;
    private boolean awardsClickable;

    /**
     * Glide is used only when this flag is set and the caller also supplies a non-null
     * RequestManager; otherwise the Picasso methods load the images.
     */
    private boolean useGlide; // use Picasso or Glide
    private boolean useLargestPreview;

    /**
     * Final, so a holder keeps the layout mode it was created with; recycled rows of another mode
     * need another holder.
     */
    private final ListLayoutMode layoutType;
    private final int metaColor;

    /**
     * One shared span inserted between every piece of the info line, built once in metaColor.
     */
    private final BabushkaText.Span separatorSpan;

    /**
     * Read state of the bound post. bindSubmission sets it from ReadLinkStore or the model and
     * applySubmissionState updates it; it drives the title and self-preview colours, image
     * dimming, the read button and the read-toggle menu entry.
     */
    private boolean spoilerRevealed = false;
    /**
     * Whether read tracking is active. bindSubmission recomputes it per post from isMarkRead and
     * the history-placeholder flag, and applySubmissionState returns at once while it is false.
     */
    private boolean previewsEnabled = false;

    /**
     * Set by bindSubmission from the load-images mode. When true, every image loader skips the
     * post's URL and loads a fixed drawable resource instead.
     */
    boolean useLowResPreview = false;

    /**
     * Last dialog opened by showMenu or showShareMenuView. The option callback dismisses it after
     * dispatch; opening another menu replaces the reference.
     */
    private MaterialDialog menuDialog;

    // Text view of the copy text dialog
    TextView selectableTextView;

    /**
     * inflateStub must run before ButterKnife.bind so that views inside the stub layout exist when
     * their ids are resolved. The settings read below are fixed for the life of this holder; only
     * bindSubmission recomputes previewsEnabled and useLowResPreview per post.
     */
    public SubmissionViewHolder(View v, SubmissionListener callback, ListLayoutMode type) {
        super(v);
        inflateStub(v);
        ButterKnife.bind(this, v);

        this.context = v.getContext();

        this.callback = callback;

        // custom Fonts
        Typeface mediumCustomTypeface = SettingsUtils.getInstance().getTitleTypeface(context);
        if (title != null && mediumCustomTypeface != null) {
            title.setTypeface(mediumCustomTypeface);
        }

        Typeface lightCustomTypeface = SettingsUtils.getInstance().getCommentsTypeface(context);
        if (selfTv != null && lightCustomTypeface != null) {
            selfTv.setTypeface(lightCustomTypeface);
        }
        if (selfPreviewTv != null && lightCustomTypeface != null) {
            selfPreviewTv.setTypeface(lightCustomTypeface);
        }

        // Settings
        showLinkFlair = SettingsUtils.getInstance().isInfoUsername();

        showRichFlair = SettingsUtils.getInstance().isInfoPostFlair();

        showPercent = SettingsUtils.getInstance().isInfoPostUpvotePercentage();

        // The hide icon needs the setting plus a server list where supportsPiefed is true while
        // the current instance is not PieFed; the Hide menu entry uses the same server test.
        showHideIcon = SettingsUtils.getInstance().isShowHide() && ServerList.supportsPiefed() && !ServerList.isCurrentInstancePiefed();

        showThumbnails = SettingsUtils.getInstance().isInfoPostSelfImage();

        abbreviateScore = SettingsUtils.getInstance().isInfoPostShortenScore();

        showPreviewBlur = SettingsUtils.getInstance().isInfoPostViewCount();

        previewsEnabled = SettingsUtils.getInstance().isMarkRead();

        showReadIndicator = SettingsUtils.getInstance().isShowRead();

        // Both preview flags start as Cards-only here; setCommentsMode(true) later overwrites them
        // from the comments preview settings.
        cardLargePreview = ((type == ListLayoutMode.Cards) && (SettingsUtils.getInstance().isCardsFullPreview()));

        cardBlurPreview = ((type == ListLayoutMode.Cards) && (SettingsUtils.getInstance().isCardsCompact()));

        useThumbnailType = SettingsUtils.getInstance().isInfoColorIndicators();

        // True for Dense or MiniCards rows whose own buttons-visible setting is on. Such rows open
        // comments on tap and bindSubmission keeps their button row expanded.
        denseCompact = (type == ListLayoutMode.Dense && SettingsUtils.getInstance().isDenseButtonsVisible())
                || (type == ListLayoutMode.MiniCards && SettingsUtils.getInstance().isMiniCardsButtonsVisible());

        // Applies only to Dense and MiniCards rows whose buttons are not always visible.
        // collapseExpanded reads it to close the button row after a vote or save.
        expandOnClick = (type == ListLayoutMode.Dense || type == ListLayoutMode.MiniCards) && !denseCompact
                && SettingsUtils.getInstance().isCommentsButtonsCollapseAfterAction();

        blurNsfw = SettingsUtils.getInstance().isBlurNsfwImages();

        blurOnSpoiler = SettingsUtils.getInstance().isMarkReadDimImages();

        subredditClickable = SettingsUtils.getInstance().isPostClickableSubreddit();
        linkifyText = SettingsUtils.getInstance().isPostClickableUsername() && (type == ListLayoutMode.Cards);

        selfPreviewEnabled = SettingsUtils.getInstance().isCardsPreviewSelf();

        flairColorful = SettingsUtils.getInstance().isFlairColors();

        openOnFlairClick = SettingsUtils.getInstance().isFlairClickable();

        showSubredditIcon = SettingsUtils.getInstance().isCardsSubredditIcon();

        // Without a subreddit text view the subreddit goes into the info line
        subredditInInfoLine = subredditTv == null;

        hasAwards = SettingsUtils.getInstance().isShowAwardsPosts();

        // Requires hasAwards, so an awards view that the setting hides never receives a click
        // handler.
        awardsClickable = hasAwards && SettingsUtils.getInstance().isClickableAwardsPosts();

        useGlide = RemoteConfig.isGlideImageLoader();

        useLargestPreview = RemoteConfig.isUseLargestPreview();

        // Runs with commentsMode still false, so reply starts hidden; the comments button's
        // visibility is then decided again by its setting further down.
        setActionButtonsVisible(commentsMode);

        // These listener objects are shared by several views. They carry no post of their own and
        // read the submission field when triggered.
        ContentClickListener contentClickListener = new ContentClickListener();
        View.OnClickListener commentClickListener = new CommentsClickListener();
        View.OnLongClickListener expandLongClick = new ExpandLongClickListener();
        View.OnClickListener expandClick = new ExpandClickListener();

        PostMenuLongClickListener postMenuLongClickListener = new PostMenuLongClickListener();
        View.OnLongClickListener itemLongClickListener = new ItemLongClickListener();

        if (thumbnailIv != null) {
            thumbnailIv.setOnClickListener(contentClickListener);
            thumbnailIv.setOnLongClickListener(itemLongClickListener);
        }
        // Subreddit text, clickable subreddit text and icon open the community on tap and a detail
        // menu on long tap, but only when the clickable-subreddit setting is on.
        if (subredditClickable) {
            if (subredditTv != null) {
                subredditTv.setOnClickListener(new SubredditClickListener());
                subredditTv.setOnLongClickListener(new SubredditLongClickListener());
            }
            if (clickableSubredditTv != null) {
                clickableSubredditTv.setOnClickListener(new SubredditClickListener());
                clickableSubredditTv.setOnLongClickListener(new SubredditLongClickListener());
            }
            if (subredditIconIv != null) {
                subredditIconIv.setOnClickListener(new SubredditClickListener());
                subredditIconIv.setOnLongClickListener(new SubredditLongClickListener());
            }
        }
        // In Grid and Previews the image's long tap opens the post menu; in other modes it opens
        // PostActionMenu through ItemLongClickListener, which uses the post URL because the image
        // carries no ACTION_COMMENT tag.
        if (previewImageview != null) {
            previewImageview.setOnClickListener(contentClickListener);
            if (isGridOrPreviews(type)) {
                previewImageview.setOnLongClickListener(postMenuLongClickListener);
            } else {
                previewImageview.setOnLongClickListener(itemLongClickListener);
            }
        }
        // The author name opens the profile only when the clickable-username setting is on at
        // construction time.
        if (authorTv != null && SettingsUtils.getInstance().isCommentsClickableUsername()) {
            bindAuthorClick();
        }

        // Each button stores its ACTION_ constant as a tag so one ButtonClickListener instance can
        // route every button; a view without a tag is ignored by it.
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        if (voteUpButton != null) {
            voteUpButton.setOnClickListener(buttonClickListener);
            voteUpButton.setTag(ACTION_UPVOTE);
        }
        if (voteDownButton != null) {
            voteDownButton.setOnClickListener(buttonClickListener);
            voteDownButton.setTag(ACTION_DOWNVOTE);
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(buttonClickListener);
            saveButton.setTag(ACTION_SAVE);
        }
        if (openButton != null) {
            openButton.setOnLongClickListener(itemLongClickListener);
            openButton.setOnClickListener(buttonClickListener);
            openButton.setTag(ACTION_OPEN);
            // Open, comments and share visibility come from their own settings. Because this runs
            // after setActionButtonsVisible, the setting decides the comments button's first
            // visibility until setCommentsMode runs.
            openButton.setVisibility(SettingsUtils.getInstance().isPostShowOpenButton() ? View.VISIBLE : View.GONE);
        }
        if (commentsButton != null) {
            commentsButton.setOnLongClickListener(itemLongClickListener);
            commentsButton.setOnClickListener(buttonClickListener);
            commentsButton.setTag(ACTION_COMMENT);
            commentsButton.setVisibility(SettingsUtils.getInstance().isPostShowCommentsButton() ? View.VISIBLE : View.GONE);
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(buttonClickListener);
            shareButton.setTag(ACTION_SHARE);
            shareButton.setVisibility(SettingsUtils.getInstance().isPostShowShareButton() ? View.VISIBLE : View.GONE);
        }
        if (replyButton != null) {
            replyButton.setOnClickListener(buttonClickListener);
            replyButton.setTag(ACTION_REPLY);
        }
        if (hideButton != null) {
            hideButton.setOnClickListener(buttonClickListener);
            hideButton.setTag(ACTION_HIDE);
        }
        if (readButton != null) {
            readButton.setOnClickListener(buttonClickListener);
            readButton.setTag(ACTION_READ);
        }
        if (modButton != null) {
            modButton.setOnClickListener(buttonClickListener);
            modButton.setTag(ACTION_MOD);
        }
        if (overFlowButton != null) {
            overFlowButton.setOnClickListener(buttonClickListener);
            overFlowButton.setTag(ACTION_MENU);
        }
        // Link taps inside the body go to the link handlers. Taps on plain body text reach the
        // parent listener with tag ACTION_REDDIT and open comments; a long tap opens the copy-text
        // dialog.
        if (selfTv != null) {
            selfTv.setLinkClickedListener(new UrlLinkHandler(context));
            selfTv.setLinkHandler(new LinkHandler(context), false);
            selfTv.setParentClickListener(buttonClickListener);
            selfTv.setParentLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    shareSubmission(context, submission);
                    return true;
                }
            });
            selfTv.setTag(ACTION_REDDIT);
        }
        if (selfPreviewTv != null) {
            AppUtils.setDefaultRoundedBackground(context, selfPreviewTv);
            selfPreviewTv.setOnClickListener(commentClickListener);
        }
        if (selfContainer != null) {
            AppUtils.setDefaultRoundedBackground(context, selfContainer);
        }
        if (stateSubmissionView != null) {
            AppUtils.setDefaultRoundedBackground(context, stateSubmissionView);
        }
        if (pollView != null) {
            // Taps only act while the poll exists and is not closed; the web page opened is built
            // from the post id.
            pollView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submission.getPoll() != null && !submission.getPoll().isClosed()) {
                        ActivityLauncher.openWebViewLink(context, "https://www.reddit.com/poll/" + submission.getId());
                    }
                }
            });
        }

        // Without colourful flair the view gets one fixed background colour with a corner radius
        // here; with colourful flair, updateFlair passes the colour flag to setFlair on every
        // bind.
        if (richFlairTv != null && showRichFlair) {
            if (!flairColorful) {
                AppUtils.setBackgroundWithRadius(richFlairTv, context.getResources().getDimensionPixelSize(2131165463), AppConstants.paletteColor14);
            }

            if (openOnFlairClick) {
                richFlairTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.searchFlairPosts(context, submission);
                    }
                });
            }
        }

        if (awardsView != null) {
            // Awards visibility is fixed here from the setting; updateAwards only fills the view
            // when the setting is on.
            awardsView.setVisibility(hasAwards ? View.VISIBLE : View.GONE);
            if (awardsClickable) {
                awardsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwardsListView.showAwardsDialog(context, submission);
                    }
                });
            }
        }

        // Row tap behaviour per layout. Dense and MiniCards rows with visible buttons open
        // comments on tap. Other Dense and MiniCards rows, and Compact rows, open comments on tap
        // because longTapEnabled stays false, and toggle the button row on long tap.
        layoutType = type;
        switch (type) {
            case Dense:
            case MiniCards:
                if (denseCompact) { // tap on row opens comments
                    v.setOnClickListener(commentClickListener);
                } else {
                    v.setOnClickListener(longTapEnabled ? expandClick : commentClickListener);
                    v.setOnLongClickListener(expandLongClick);
                    // A clickable awards view would take the long tap away from the row, so it
                    // gets the same expand handler.
                    if (awardsView != null && awardsClickable) {
                        awardsView.setOnLongClickListener(expandLongClick);
                    }

                    if (buttonsContainer != null) {
                        buttonsContainer.setBackgroundColor(ThemeUtils.resolveAttr(2130968612, context));
                    }
                }
                break;
            case Compact:
                v.setOnLongClickListener(expandLongClick);
                v.setOnClickListener(longTapEnabled ? expandClick : commentClickListener);
                if (awardsView != null && awardsClickable) {
                    awardsView.setOnLongClickListener(expandLongClick);
                }
                break;
            // Previews and Grid fall through into the Cards case, so they get both the post-menu
            // long tap and the comments tap.
            case Previews:
            case Grid:
                v.setOnLongClickListener(postMenuLongClickListener);
            case Cards:
            default:
                v.setOnClickListener(commentClickListener);
                break;
        }

        this.textColorPrimary = ThemeUtils.getSecondaryColor(context);
        this.visitedTitleColor = ThemeUtils.getTextColor(context);
        // mutedColor is the visited title colour scaled to 70% brightness.
        this.mutedColor = ThemeUtils.scaleBrightness(visitedTitleColor, 0.7f);
        this.titleColor = ThemeUtils.getIconColor(context);
        this.highlightColor = ThemeUtils.getDividerColor(context);
        this.metaColor = ThemeUtils.resolveAttr(2130968650, context);
        this.flairTextColor = ThemeUtils.resolveAttr(2130968633, context);
        this.defaultTextColor = ThemeUtils.getAccentColor(context);
        // The separator is built after metaColor is set, since the span copies that colour.
        separatorSpan = new BabushkaText.Span.Builder(" · ").setColor(metaColor).build();

        if (authorTv != null) {
            authorTv.setTextColor(textColorPrimary);
        }
        if (subredditTv != null) {
            subredditTv.setTextColor(textColorPrimary);
        }

        // Adjust maximum lines of self text view
        if (selfPreviewEnabled && selfPreviewTv != null) {
            int maxLines = SettingsUtils.getInstance().getCardsPreviewSelfLines();
            // A line count of zero or less switches the self preview off for this holder for good,
            // because bindSubmission never resets selfPreviewEnabled.
            if (maxLines > 0) {
                selfPreviewTv.setMaxLines(maxLines);
            } else { // disabled self preview
                selfPreviewEnabled = false;
            }
        }

        if (crosspostsTv != null) {
            crosspostsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the crosspost count shows the submission list menu for this post in
                    // a dialog.
                    List<MenuOption> options = MenuOptions.createSubmissionListMenu(context, submission);
                    showMenu(v, options);
                }
            });
        }
    }

    /**
     * Builds the overflow menu from the bound post and the current modes. Order: mod submenu,
     * own-post submenu, a separator if either exists, vote, save and comments entries for buttons
     * this layout lacks, community and author links, mode-dependent entries, then the share and
     * link submenus.
     */
    private List<MenuOption> buildPostMenu() {
        List<MenuOption> options = new ArrayList<>();

        // The mod entry carries the list from buildModMenu as its nested options.
        if (submission.canModerate()) {
            MenuOption mod = new MenuOption()
                    .withId(2131361909)
                    .withTitleRes(2131953421)
                    .withIcon(2131231399)
                    .withIconColor(AppConstants.paletteColor11);
            mod.withOptions(buildModMenu());
            options.add(mod);
        }

        // Own post options
        if (submission.isOwnPost() && callback != null) {
            MenuOption own = new MenuOption()
                    .withId(2131361909)
                    .withTitleRes(2131952616)
                    .withIcon(2131231235);
            own.addSubOption(new MenuOption()
                    .withId(2131361873)
                    .withTitleRes(2131952351)
                    .withIcon(2131231235));
            // The NSFW toggle's title resource is chosen by the post's current NSFW flag; dispatch
            // flips that flag through onSubmissionNsfwChanged.
            own.addSubOption(new MenuOption()
                    .withId(2131361926)
                    .withTitleRes(submission.isNsfw() ? 2131952624 : 2131952622)
                    .withIcon(2131231175));
            own.addSubOption(new MenuOption()
                    .withId(2131361867)
                    .withTitleRes(2131952615)
                    .withIcon(2131231149)
                    .withIconColor(AppConstants.paletteColor13));
            options.add(own);
        }

        // Separator
        if (!options.isEmpty()) {
            // Added only when a mod or own-post group exists, so the list never starts with a
            // separator.
            options.add(new MenuOption().asSeparator(true));
        }

        // Vote buttons
        if (voteUpButton == null) {
            // Vote and save entries appear only when the layout has no such button. Each is
            // disabled once its state is already set: with vote 1, Upvote is disabled and Downvote
            // stays enabled; with vote 0 both are enabled.
            options.add(new MenuOption()
                    .withId(2131363281)
                    .withTitleRes(2131951787)
                    .withIcon(submission.getVote() > 0 ? 2131231394 : 2131231392)
                    .withEnabled(submission.getVote() <= 0));
        }
        if (voteDownButton == null) {
            options.add(new MenuOption()
                    .withId(2131363254)
                    .withTitleRes(2131951777)
                    .withIcon(submission.getVote() < 0 ? 2131231166 : 2131231164)
                    .withEnabled(submission.getVote() >= 0));
        }
        if (saveButton == null) {
            options.add(new MenuOption()
                    .withId(2131363267)
                    .withTitleRes(2131951784)
                    .withIcon(submission.isSaved3() ? 2131231354 : 2131231352)
                    .withEnabled(!submission.isSaved3()));
        }
        // Cards never get this entry. The subtitle is a plural string chosen by the raw count and
        // formatted with the abbreviated count from AppUtils.formatCount.
        if (commentsButton == null && layoutType != ListLayoutMode.Cards) {
            int n = submission.getCommentCount2();
            String replies = context.getResources().getQuantityString(2131820545, n, AppUtils.formatCount(n));
            options.add(new MenuOption()
                    .withId(2131363249)
                    .withSubtitle(replies)
                    .withIcon(2131231139));
        }

        // View community
        options.add(new MenuOption()
                .withId(2131361977)
                .withSubtitle(context.getString(2131952634, submission.getSubredditTitle()))
                .withIcon(2131231361)
                .withIconUrl(submission.getCommunityIcon())
                .withIconName(submission.getCommunityName()));

        // getCreator() must be non-null here, since its name and avatar fill the author entry.
        options.add(new MenuOption()
                .withId(2131361930)
                .withSubtitle(context.getString(2131952633, submission.getCreator().getName()))
                .withIcon(2131231266)
                .withIconUrl(submission.getCreator().getAvatar())
                .withIconName(submission.getCreatorName()));

        // The person entry appears only in comments mode with a callback, and dispatch sends the
        // creator to onPersonClick.
        if (commentsMode && callback != null) {
            options.add(new MenuOption()
                    .withId(2131361982)
                    .withSubtitle(context.getString(2131953470, submission.getCreator().getName()))
                    .withIcon(2131231370));
        }

        // Mark read / unread
        if (previewsEnabled && !commentsMode) {
            boolean read = spoilerRevealed;
            if (read) {
                String title = context.getString(read ? 2131952625 : 2131952623);
                options.add(new MenuOption()
                        .withId(2131361911)
                        .withSubtitle(title)
                        .withIcon(2131231151));
            }
        }

        // Hide
        if (callback != null && AccountDataManager.peekInstance().isLoggedIn() && ServerList.supportsPiefed() && !ServerList.isCurrentInstancePiefed()) {
            // Title and icon are chosen between two resources by isHidden3; selecting the entry
            // runs toggleHidden, which routes to the callback by the same flag.
            String title = context.getString(submission.isHidden3() ? 2131952632 : 2131952619);
            int icon = submission.isHidden3() ? 2131231531 : 2131231532;
            options.add(new MenuOption()
                    .withId(2131361898)
                    .withSubtitle(title)
                    .withIcon(icon));
        }

        options.add(new MenuOption()
                .withId(2131361938)
                .withTitleRes(2131952627)
                .withIcon(2131231302));

        // The coins submenu appears only in comments or detail mode, for a logged-in user viewing
        // someone else's post, with a coin balance above 0.
        if ((commentsMode || detailMode)
                && AccountDataManager.peekInstance().isLoggedIn()
                && !submission.isOwnPost()
                && AccountDataManager.peekInstance().getCoins() > 0L) {
            options.add(MenuOptions.createCoinsMenu(context));
        }

        // Crossposts
        if (commentsMode && submission.hasCrossposts()) {
            // In comments mode, posts with crossposts get a nested list from
            // createSubmissionListMenu.
            MenuOption crosspost = new MenuOption()
                    .withId(2131361989)
                    .withTitleRes(2131951890)
                    .withIcon(2131231123);
            crosspost.withSubOptions(MenuOptions.createSubmissionListMenu(context, submission));
            options.add(crosspost);
        }

        // Block and filter submenus appear only in detail mode. The small numeric ids used below
        // are matched directly in onMenuOptionSelected.
        if (detailMode) {
            MenuOption block = new MenuOption()
                    .withId(2131361856)
                    .withTitleRes(2131952335)
                    .withIcon(2131230937);

            block.addSubOption(new MenuOption()
                    .withId(732353)
                    .withTitleRes(2131951749)
                    .withDescription(submission.getCommunityHandle())
                    .withIcon(2131231361)
                    .withIconUrl(submission.getCommunityIcon()));

            block.addSubOption(new MenuOption()
                    .withId(732354)
                    .withTitleRes(2131951754)
                    .withDescription(submission.getCreator().buildHandle(false, true))
                    .withIcon(2131231266)
                    .withIconUrl(submission.getCreator().getAvatar()));

            // The instance block entry is present only where Lemmy is supported, and is
            // unclickable when the post's host equals the host the API is connected to.
            if (ServerList.supportsLemmy()) {
                block.addSubOption(new MenuOption()
                        .withId(732352)
                        .withTitleRes(2131951752)
                        .withDescription(submission.getInstanceHost())
                        .withIcon(2131231286)
                        .withClickable(!TextUtils.equals(submission.getInstanceHost(), LemmyApi.getInstance().getHost())));
            }

            // The domain block entry appears only on a PieFed instance and only for link posts.
            if (ServerList.isCurrentInstancePiefed() && submission.isPlainTextPost()) {
                block.addSubOption(new MenuOption()
                        .withId(732355)
                        .withTitleRes(2131951751)
                        .withDescription(submission.getDomain())
                        .withIcon(2131231221));
            }

            options.add(block);

            MenuOption filter = new MenuOption()
                    .withId(2131361875)
                    .withTitleRes(2131952350)
                    .withIcon(2131231406);
            filter.addSubOption(new MenuOption()
                    .withId(2131361882)
                    .withTitleRes(2131952059)
                    .withDescription(submission.getCommunityHandle())
                    .withIcon(2131231361)
                    .withIconUrl(submission.getCommunityIcon()));
            filter.addSubOption(new MenuOption()
                    .withId(2131361883)
                    .withTitleRes(2131952074)
                    .withDescription(submission.getCreator().buildHandle(false, true))
                    .withIcon(2131231266)
                    .withIconUrl(submission.getCreator().getAvatar()));
            filter.addSubOption(new MenuOption()
                    .withId(2131361879)
                    .withTitleRes(2131952063)
                    .withDescription(submission.getInstanceHost())
                    .withIcon(2131231286));
            options.add(filter);
        }

        // PieFed-only options
        if (commentsMode && AccountDataManager.peekInstance().isLoggedIn() && LemmyApi.getInstance().isPiefed()) {
            options.add(new MenuOption()
                    .withId(885353)
                    .withTitleRes(submission.isMarked() ? 2131952579 : 2131952580)
                    .withIcon(submission.isMarked() ? 2131231255 : 2131231254));
        }

        // In comments mode an expandable entry opens PostActionMenu for the post's ApId when
        // chosen.
        if (commentsMode) {
            options.add(new MenuOption()
                    .withId(2131361929)
                    .withTitleRes(2131952602)
                    .withIcon(2131231221)
                    .withExpandable(true));
        }

        // Share
        options.add(new MenuOption()
                .withId(2131361955)
                .withTitleRes(2131952352)
                .withIcon(2131231322)
                .withSubOptions(buildShareMenu()));

        options.add(new MenuOption()
                .withId(2131361955)
                .withTitleRes(2131952349)
                .withIcon(2131231146)
                .withSubOptions(buildLinkMenu()));

        return options;
    }

    /**
     * Builds the moderator list. Lock and pin entries always appear, a report entry only with
     * reports, remove or restore and the ban group only on other users' posts, and the vote-view
     * entry always ends the list.
     */
    private List<MenuOption> buildModMenu() {
        List<MenuOption> options = new ArrayList<>();

        String removedBy = submission.getRemovedBy();
        String approvedBy = submission.getApprovedBy();
        boolean removed = submission.isRemoved();
        boolean approved = submission.isApproved();
        long reports = submission.getReportCount();
        boolean creatorBanned = submission.isCreatorBanned();
        boolean creatorModerator = submission.isCreatorModerator();

        Logger.debug("Approved %s | %s", approved, approvedBy);
        Logger.debug("Removed %s | %s", removed, removedBy);
        Logger.debug("Num reports %d", reports);

        // Reported
        if (reports > 0L) {
            // The report count fills the subtitle; choosing the entry calls noOp, so it only
            // informs.
            options.add(new MenuOption()
                    .withId(2131361991)
                    .withSubtitle(context.getString(2131952458, reports))
                    .withIcon(2131231302));
        }

        // Lock / unlock
        options.add(new MenuOption()
                .withId(2131361906)
                .withTitleRes(submission.isHidden() ? 2131952454 : 2131952431)
                .withIcon(submission.isHidden() ? 2131231223 : 2131231224));

        // Pin / unpin
        options.add(new MenuOption()
                .withId(2131361970)
                .withTitleRes(submission.isPinned() ? 2131952451 : 2131952450)
                .withIcon(submission.isPinned() ? 2131231275 : 2131231274));

        if (!submission.isOwnPost()) {
            // Exactly one of these two entries is added, chosen by isRemoved, and each dispatches
            // its own action code.
            if (!removed) {
                options.add(new MenuOption()
                        .withId(2131361934)
                        .withTitleRes(2131952438)
                        .withIcon(2131231130));
            } else {
                options.add(new MenuOption()
                        .withId(2131361846)
                        .withTitleRes(2131952419)
                        .withIcon(2131231151));
            }
        }

        if (!submission.isOwnPost()) {

            options.add(new MenuOption().asSeparator(true));

            // An unbanned creator who is not a moderator gets two entries, one naming the creator;
            // a moderator creator gets one different entry instead. A banned creator gets a single
            // entry naming the creator.
            if (!creatorBanned) {
                if (!creatorModerator) {
                    options.add(new MenuOption()
                            .withId(2131361847)
                            .withSubtitle(context.getString(2131951737, submission.getCreator().getName()))
                            .withIcon(2131231078));
                    options.add(new MenuOption()
                            .withId(2131361845)
                            .withTitleRes(2131952415)
                            .withIcon(2131231324));
                } else {
                    options.add(new MenuOption()
                            .withId(2131361936)
                            .withTitleRes(2131952436)
                            .withIcon(2131231324));
                }
            } else {
                options.add(new MenuOption()
                        .withId(2131361986)
                        .withSubtitle(context.getString(2131951736, submission.getCreator().getName()))
                        .withIcon(2131231257));
            }
        }

        // The View votes entry always closes the list.
        options.add(new MenuOption()
                .withId(745353)
                .withTitleRes(2131953494)
                .withIcon(2131231392));

        return options;
    }

    /**
     * Only ever makes the button visible, and only when the read indicator is on outside comments
     * mode.
     */
    private void showReadButton() {
        if (readButton != null && showReadIndicator && !commentsMode) {
            readButton.setVisibility(View.VISIBLE);
        }
    }

    private List<MenuOption> buildShareMenu() {
        return MenuOptions.createPostShareMenu(context, submission);
    }

    private void updateStateView() {
        if (stateSubmissionView != null) stateSubmissionView.setState(submission);
    }

    /**
     * Menu for the subreddit long tap; outside detail mode it returns an empty list.
     */
    private List<MenuOption> buildDetailMenu() {
        List<MenuOption> options = new ArrayList<>();

        if (detailMode) {
            options.add(new MenuOption()
                    .withId(2131361965)
                    .withTitleRes(2131953273)
                    .withIcon(2131231209));

            options.add(new MenuOption()
                    .withId(2131361882)
                    .withTitleRes(2131952059)
                    .withDescription(submission.getCommunityHandle())
                    .withIcon(2131231406));

            options.add(new MenuOption()
                    .withId(732353)
                    .withTitleRes(2131951749)
                    .withDescription(submission.getCommunityHandle())
                    .withIcon(2131230937));
        }

        return options;
    }

    /**
     * Reply is shown only in comments mode and the comments button only outside it.
     */
    private void setActionButtonsVisible(boolean commentsMode) {
        if (replyButton != null) {
            replyButton.setVisibility(commentsMode ? View.VISIBLE : View.GONE);
        }
        if (commentsButton != null) {
            commentsButton.setVisibility(commentsMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Anonymous users get onRefresh2 instead of the comments screen; callback must be non-null for
     * that path.
     */
    private void openSubmissionOrLogin() {
        if (AccountDataManager.peekInstance().isAnonymous()) {
            callback.onRefresh2();
            return;
        }
        ActivityLauncher.openSubmissionComments(context, submission);
    }

    /**
     * The flair view and its surrounding box are shown or hidden together, shown only with rich
     * flair on and flair text present.
     */
    private void updateFlair(SubmissionModel submission) {
        if (richFlairTv == null)
            return;

        if (showRichFlair && submission.hasFlairText()) {
            richFlairTv.setFlair(submission.getLinkFlair(), flairColorful);
            richFlairTv.setVisibility(View.VISIBLE);
            if (flairBox != null) flairBox.setVisibility(View.VISIBLE);
        } else {
            richFlairTv.setVisibility(View.GONE);
            if (flairBox != null) flairBox.setVisibility(View.GONE);
        }
    }

    /**
     * Dimming sets saturation to 0.5 and image alpha to 150 of 255, about 59% opaque; undimming
     * clears the filter and restores alpha 255, so the two calls undo each other.
     */
    private void applyImageDim(ImageView imageView, boolean dim) {
        if (imageView == null) return;

        if (dim) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.5f);
            imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            imageView.setImageAlpha(150);
        } else {
            imageView.setColorFilter(null);
            imageView.setImageAlpha(255);
        }
    }

    private void setSaveStateQuiet(boolean save) {
        setSaveState(save, false);
    }

    private void applyPreviewDim(boolean dim) {
        applyImageDim(previewImageview, dim);
        applyImageDim(thumbnailIv, dim);
    }

    /**
     * Removes the line limit and ellipsis set by setTitleLines.
     */
    private void expandTextLines(TextView textView) {
        if (textView == null) return;
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setEllipsize(null);
    }

    /**
     * Skips the call when the holder is detached, because getBindingAdapterPosition then returns
     * NO_POSITION.
     */
    private void onAwardSelected(String awardId) {
        if (callback != null) {
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                callback.onSubmissionReplySent(position, submission, awardId);
        }
    }

    private void updateScore(SubmissionModel submission) {
        updateScoreText(submission, false);
    }

    /**
     * Dispatches a chosen menu entry by its id. The ids come from the build methods here and from
     * the MenuOptions share and copy menus. Mod actions pass a numeric code to
     * onSubmissionScoreChanged unchanged.
     */
    private void onMenuOptionSelected(MenuOption menuOption) {
        int id = menuOption.getId();
        switch (id) {
            case 288865:
                ActivityLauncher.openOptionLink(context, menuOption.getData());
                break;
            // The detail-menu block actions first send anonymous users to onRefresh2 and return;
            // showMenu's callback still dismisses the dialog afterwards.
            case 732352:
                if (callback != null) {
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        callback.onRefresh2();
                        return;
                    }
                    callback.onSubredditSubscribed(submission.getInstanceHost(), true);
                }
                break;
            case 732353:
                if (callback != null) {
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        callback.onRefresh2();
                        return;
                    }
                    callback.onSubredditFlag(submission.getCommunityHandle(), submission.getCommunityId(), true);
                }
                break;
            case 732354:
                if (callback != null) {
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        callback.onRefresh2();
                        return;
                    }
                    // Integer.parseInt throws NumberFormatException if the creator id is not a
                    // decimal int.
                    callback.onSubmissionTagged(submission.getCreator().buildHandle(false, true), Integer.parseInt(submission.getCreator().getId()), true);
                }
                break;
            case 732355:
                if (callback != null) {
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        callback.onRefresh2();
                        return;
                    }
                    callback.onSubredditNotifyChanged(submission.getDomain(), true);
                }
                break;
            case 745353:
                ActivityLauncher.openModLog(context, true, submission.getId());
                break;
            case 885353:
                if (callback != null) {
                    callback.onSubmissionMarkedChanged(getBindingAdapterPosition(), submission, !submission.isMarked());
                }
                break;
            case 2131361845:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 14);
                }
                break;
            case 2131361846:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 2);
                }
                break;
            case 2131361847:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 8);
                }
                break;
            case 2131361866:
                openSubmissionOrLogin();
                break;
            case 2131361867:
                if (callback != null) {
                    callback.onSubmissionOpenComments(getBindingAdapterPosition(), submission);
                }
                break;
            case 2131361869:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 12);
                }
                break;
            case 2131361873:
                if (callback != null) {
                    callback.onSubmissionSelected(submission);
                }
                break;
            case 2131361876:
                if (callback != null) {
                    callback.onSubredditBlock(submission.getDomain());
                }
                break;
            case 2131361878:
                if (callback != null) {
                    callback.onSubredditOpenInfo(submission.getFilterKeyword());
                }
                break;
            case 2131361879:
                if (callback != null) {
                    callback.onSubredditLeave(submission.getInstanceHost());
                }
                break;
            case 2131361880:
                if (callback != null) {
                    callback.onSubmissionsEmpty();
                }
                break;
            case 2131361882:
                if (callback != null) {
                    callback.onSubredditSelected(submission.getCommunityHandle());
                }
                break;
            case 2131361883:
                if (callback != null) {
                    callback.onSubredditShare(submission.getCreator().getHandle());
                }
                break;
            case 2131361885:
                if (callback != null) {
                    callback.onSubmissionDelete(getBindingAdapterPosition(), submission);
                }
                break;
            case 2131361898:
                toggleHidden();
                break;
            case 2131361899:
                if (callback != null) {
                    callback.onSubmissionPositionChanged(getBindingAdapterPosition());
                }
                break;
            case 2131361902:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 6);
                }
                break;
            case 2131361906:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 1);
                }
                break;
            // Flips the read state using the current spoilerRevealed value; updateSubmission
            // stores it locally with markOnReddit false.
            case 2131361911:
                updateSubmission(submission, !spoilerRevealed);
                break;
            case 2131361926:
                if (callback != null) {
                    callback.onSubmissionNsfwChanged(getBindingAdapterPosition(), submission, !submission.isNsfw());
                }
                break;
            case 2131361929:
                PostActionMenu.showMenu(context, submission.getApId());
                break;
            case 2131361930:
                ActivityLauncher.openContributorProfile(context, submission);
                break;
            case 2131361934:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 3);
                }
                break;
            case 2131361936:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 15);
                }
                break;
            case 2131361938:
                if (callback != null) {
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        callback.onRefresh2();
                        return;
                    }
                    callback.onSubmissionCopyLink(getBindingAdapterPosition(), submission);
                }
                break;
            case 2131361939:
                toggleSaved();
                break;
            case 2131361948:
                ActivityLauncher.searchFlairPosts(context, submission);
                break;
            case 2131361952:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 11);
                }
                break;
            case 2131361953:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 10);
                }
                break;
            case 2131361958:
                // Both share entries send the title as subject; they differ only in which
                // permalink getter supplies the text.
                AppUtils.shareText(context, submission.getTitle(), submission.getPermalink2());
                break;
            case 2131361960:
                AppUtils.shareText(context, submission.getTitle(), submission.getPermalink());
                break;
            case 2131361961: {
                // Example: an NSFW post titled "Cat" shares "Cat [NSFW] - " followed by its link (its URL,
                // or its address for a text post), with an empty subject.
                String suffix = submission.isNsfw() ? " [NSFW]" : "";
                AppUtils.shareText(context, "", submission.getTitle() + suffix + " - " + submission.getPermalink2());
                break;
            }
            case 2131361965:
                ActivityLauncher.openCommunitySidebar(context, submission);
                break;
            case 2131361968:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 4);
                }
                break;
            case 2131361969:
                if (callback != null) {
                    callback.onSubmissionCheckedChanged(getBindingAdapterPosition(), submission, !submission.isSpoiler());
                }
                break;
            case 2131361970:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 0);
                }
                break;
            case 2131361977:
                ActivityLauncher.openSubredditWithContext(context, new SubscriptionViewModel(submission));
                break;
            case 2131361978:
                ActivityLauncher.openCommunity(context, menuOption.getData());
                break;
            case 2131361979:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 9);
                }
                break;
            case 2131361982:
                if (callback != null) {
                    callback.onPersonClick(submission.getCreator());
                }
                break;
            case 2131361986:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 13);
                }
                break;
            case 2131361987:
                if (callback != null) {
                    callback.onSubmissionScoreChanged(getBindingAdapterPosition(), submission, 7);
                }
                break;
            case 2131361991:
                noOp();
                break;
            // getUserFlair() must be non-null for this copy.
            case 2131362198:
                AppUtils.copyToClipboard(context, submission.getUserFlair().getText());
                break;
            case 2131362199:
                AppUtils.copyToClipboard(context, submission.getPermalink2());
                break;
            case 2131362200:
                // Copies a Markdown link: title Cat and ApId id give [Cat](id).
                AppUtils.copyToClipboard(context, "[" + submission.getTitle() + "](" + submission.getApId() + ")");
                break;
            case 2131362201:
                AppUtils.copyToClipboard(context, submission.getApId());
                break;
            case 2131362202:
                shareSubmission(context, submission);
                break;
            case 2131362203:
                // Copies the title, a blank line and the body text; shareSubmission shows the same
                // text in a dialog instead.
                AppUtils.copyToClipboard(context, submission.getTitle() + "\n\n" + submission.getBodyText());
                break;
            case 2131362204:
                AppUtils.copyToClipboard(context, submission.getTitle());
                break;
            case 2131362205:
                AppUtils.copyToClipboard(context, submission.getCreator().buildHandle(false, true));
                break;
            // The three award entries each pass a fixed award id to onAwardSelected, which
            // forwards it with the position.
            case 2131362465:
                onAwardSelected("gid_2");
                break;
            case 2131362466:
                onAwardSelected("gid_3");
                break;
            case 2131362467:
                onAwardSelected("gid_1");
                break;
            case 2131363249:
                openComments();
                break;
            case 2131363254:
                onDownvote();
                break;
            case 2131363267:
                toggleSaved();
                break;
            case 2131363281:
                onUpvote();
                break;
            default:
                break;
        }
    }

    /**
     * Compact always abbreviates the score; other layouts abbreviate only with the setting.
     * ScoreTextView receives state 1 for a negative vote, 0 for a positive one and 2 for none.
     */
    private void updateScoreText(SubmissionModel submission, boolean animate) {
        if (scoreTv == null) {
            return;
        }

        String sc = String.valueOf(submission.getScore());

        // Show shortened score
        if (abbreviateScore || layoutType == ListLayoutMode.Compact) {
            sc = AppUtils.formatCount(submission.getScore());
        }

        scoreTv.setText(sc);

        // Display vote color
        if (submission.getVote() < 0) {
            scoreTv.setVoteState(1, animate);
        } else if (submission.getVote() > 0) {
            scoreTv.setVoteState(0, animate);
        } else {
            scoreTv.setVoteState(2, animate);
        }
    }

    /**
     * Routes by the current isHidden3 flag: an unhidden post goes to onSubmissionLinkClick, a
     * hidden one to onSubmissionLongClick. The model is left unchanged here and the call is
     * skipped while detached.
     */
    private void toggleHidden() {
        if (callback != null) {
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (!submission.isHidden3()) {
                    callback.onSubmissionLinkClick(position, submission);
                } else {
                    callback.onSubmissionLongClick(position, submission);
                }
            }
        }
    }

    private void updateAuthor(PersonModel user) {
        if (authorTv != null) {
            authorTv.setText(UserTextFormatter.formatPersonName(user, metaColor));
        }
    }

    /**
     * Does nothing when user flair is off, the view is absent or the flair is null, so that view
     * keeps whatever it showed before.
     */
    private void updateAuthorFlair(FlairModel flair) {
        if (SettingsUtils.getInstance().isCommentsUserFlair()) {
            if (authorRichFlairTv != null && flair != null) {
                authorRichFlairTv.setFlair(flair, SettingsUtils.getInstance().isUserFlairColors());
            }
        }
    }

    private void hideSelfPreview() {
        if (selfPreviewTv == null) {
            return;
        }

        selfPreviewTv.setVisibility(View.GONE);
    }

    /**
     * An empty body leaves the previous preview text in place. A new MarkdownRenderer is built per
     * call and renders plain Markdown into the preview view.
     */
    private void loadSelfPreviewHtml(String html, RequestManager glideRequestManager) {
        if (selfPreviewTv == null) {
            return;
        }

        if (TextUtils.isEmpty(html)) {
            return;
        }

        new MarkdownRenderer(context, glideRequestManager).setPlainMarkdown(selfPreviewTv, html);
    }

    private void hideSelfContent() {
        if (selfContainer != null) {
            selfContainer.setVisibility(View.GONE);
        }
        if (selfTv != null) {
            selfTv.setVisibility(View.GONE);
        }
    }

    /**
     * Outside comments mode, with read tracking on and the post read, both text and links take
     * highlightColor; otherwise text uses defaultTextColor and links the theme highlight colour.
     */
    private void applySelfPreviewColor(SubmissionModel submission) {
        if (selfPreviewTv == null) {
            return;
        }
        int textColor = !commentsMode && previewsEnabled && (spoilerRevealed || submission.isRead())
                ? highlightColor
                : defaultTextColor;
        int linkColor = !commentsMode && previewsEnabled && (spoilerRevealed || submission.isRead())
                ? highlightColor
                : ThemeUtils.getHighlightColor(context);

        selfPreviewTv.setTextColor(textColor);
        selfPreviewTv.setLinkTextColor(linkColor);
    }

    /**
     * Renders the full body with setMarkdown, in contrast to the plain rendering used for the
     * short preview.
     */
    private void loadSelfText(String text, RequestManager glideRequestManager) {
        if (selfTv == null) {
            return;
        }

        new MarkdownRenderer(context, glideRequestManager).setMarkdown(selfTv, text);
    }

    private void updateSpoiler(SubmissionModel submission) {
        if (spoilerTv == null) {
            return;
        }

        spoilerTv.setVisibility(submission.isSpoiler() ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses one of four button layouts from the legacy-cards and left-handed settings. A
     * ViewStub can be inflated only once, which is why this runs from the constructor; layouts
     * without the stub keep their own views.
     */
    private void inflateStub(View rootView) {
        ViewStub stub = (ViewStub) rootView.findViewById(2131362682);
        if (stub != null) {
            if (SettingsUtils.getInstance().isCardsLegacy()) {
                stub.setLayoutResource(SettingsUtils.getInstance().isLeftHanded() ? 2131558919 : 2131558918);
                stub.inflate();
            } else {
                stub.setLayoutResource(SettingsUtils.getInstance().isLeftHanded() ? 2131558920 : 2131558917);
                stub.inflate();
            }
        }
    }

    /**
     * The subreddit view shows title and host through formatOptionalHandle; the clickable
     * subreddit view is filled only when subreddits are clickable.
     */
    private void updateSubredditText(SubmissionModel submission) {
        if (subredditTv != null) {
            subredditTv.setText(UserTextFormatter.formatOptionalHandle(submission.getSubredditTitle(), submission.getInstanceHost(), metaColor));
        }
        if (subredditClickable) {
            if (clickableSubredditTv != null) {
                clickableSubredditTv.setText(AppUtils.toPath(submission.getCommunityName()));
            }
        }
    }

    private boolean isGridOrPreviews(ListLayoutMode type) {
        return type == ListLayoutMode.Grid || type == ListLayoutMode.Previews;
    }

    /**
     * The icon is hidden when the setting is off and in community views, where every post comes
     * from the same community.
     */
    private void updateSubredditIcon(SubmissionModel submission, RequestManager glideRequestManager) {
        if (subredditIconIv == null) {
            return;
        }

        // Show subreddit icon
        if (showSubredditIcon && !submission.isCommunityView()) {
            subredditIconIv.setVisibility(View.VISIBLE);
            AppUtils.setSubscriptionIcon(subredditIconIv, new SubscriptionViewModel(submission), glideRequestManager);
        } else {
            subredditIconIv.setVisibility(View.GONE);
        }
    }

    /**
     * Stores read state in spoilerRevealed, ReadLinkStore and the model, passing markLocally and
     * markOnReddit through. spoilerRevealed must change before updateTitle, which reads it for the
     * colour. In comments mode it stops after the model update and leaves styling alone.
     */
    private void applySubmissionState(SubmissionModel submission, boolean mark, boolean markLocally, boolean markOnReddit) {
        if (!previewsEnabled) return;

        spoilerRevealed = mark;

        ReadLinkStore.getInstance().applyState(context, submission, mark, markLocally, markOnReddit);

        // Mark object
        submission.setRead(mark);

        if (commentsMode) {
            return;
        }
        updateTitle(submission);
        // Previews are dimmed only when the dim-read-images setting is on, and undimmed when the
        // post becomes unread.
        if (blurOnSpoiler) {
            applyPreviewDim(mark);
        }

        if (selfPreviewEnabled) {
            applySelfPreviewColor(submission);
        }
    }

    private void updateTime(SubmissionModel submission) {
        if (timeTv != null) {
            timeTv.setText(submission.getPublishedText());
        }
    }

    /**
     * Marks read with both flags true; updateSubmission passes markOnReddit false.
     */
    private void markRead(SubmissionModel submission) {
        applySubmissionState(submission, true, true, true);
    }

    /**
     * Link posts get their domain as a subtitle on the title. Unread pinned posts use
     * visitedTitleColor and other unread posts titleColor; read posts, outside comments mode with
     * tracking on, use highlightColor.
     */
    private void updateTitle(SubmissionModel submission) {
        if (submission != null && title != null) {
            if (submission.isPlainTextPost()) {
                title.setText(UserTextFormatter.formatNameWithSubtitle(submission.getTitle(), submission.getDomain(), metaColor));
            } else {
                title.setText(submission.getTitle());
            }
            if (submission.isPinned()) {
                title.setTextColor(!commentsMode && previewsEnabled && (spoilerRevealed || submission.isRead()) ? highlightColor : visitedTitleColor);
            } else {
                title.setTextColor(!commentsMode && previewsEnabled && (spoilerRevealed || submission.isRead()) ? highlightColor : titleColor);
            }

            updateTitleLines(!submission.isExpanded());
        }
    }

    /**
     * Only MiniCards with the truncate setting change line limits: collapsed posts get 2 title
     * lines and 1 info line with an ending ellipsis, expanded ones have no limit.
     */
    private void updateTitleLines(boolean truncate) {
        if (layoutType != ListLayoutMode.MiniCards
                || !SettingsUtils.getInstance().isMiniCardsTruncateTitle()) {
            return;
        }
        if (!truncate) {
            expandTextLines(title);
            expandTextLines(infoTop);
        } else {
            setTitleLines(title, 2);
            setTitleLines(infoTop, 1);
        }
    }

    private void noOp() {
    }

    /**
     * Passes the current position to onSubmissionRemove, which is NO_POSITION if the holder is
     * detached.
     */
    private void notifyItemChanged() {
        if (callback != null) {
            callback.onSubmissionRemove(getBindingAdapterPosition());
        }
    }

    private void updateVoteCount(int voteDirection) {
        setVoteState(voteDirection, false);
    }

    /**
     * Marks read before notifying, so the row is already read-styled when the list shows again;
     * without a callback neither step runs.
     */
    private void openComments() {
        if (callback != null) {
            markRead(submission);
            callback.onSubmissionHideSelected(submission);
        }
    }

    /**
     * autoDismiss(false) leaves closing to the option callback, which dispatches the choice and
     * then dismisses the dialog held in menuDialog.
     */
    private void showMenu(View anchor, List<MenuOption> menuOptions) {
        MenuView menuView = new MenuView(anchor.getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                onMenuOptionSelected(menuOption);
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(menuOptions);

        menuDialog = new MaterialDialog.Builder(anchor.getContext())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    /**
     * In a community view outside comments mode a tap does nothing; otherwise it opens the post's
     * community.
     */
    private void subscribeSubreddit() {
        if (submission.isCommunityView() && !commentsMode) {
            return;
        }

        // Open subreddit
        ActivityLauncher.openSubredditWithContext(context, new SubscriptionViewModel(submission));
    }

    private void showPostMenu(View anchor) {
        showMenu(anchor, buildPostMenu());
    }

    private void updateVotes(int direction) {
        setVoteState(direction, true);
    }

    private void showModMenu(View anchor) {
        showMenu(anchor, buildModMenu());
    }

    /**
     * The listener reads the submission field at tap time and ignores taps before any bind.
     */
    private void bindAuthorClick() {
        if (authorTv != null) {
            authorTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (submission != null) {
                        ActivityLauncher.openContributorProfile(context, submission);
                    }
                }
            });
        }
    }

    private void showSelfPreview() {
        if (selfPreviewTv != null) {
            selfPreviewTv.setVisibility(View.VISIBLE);
        }
    }

    private void showSelfContent() {
        if (selfContainer != null) {
            selfContainer.setVisibility(View.VISIBLE);
        }
        if (selfTv != null) {
            selfTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same dialog pattern as showMenu but filled only with the share submenu's options.
     */
    private void showShareMenuView(View anchor) {
        MenuView menuView = new MenuView(anchor.getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                onMenuOptionSelected(menuOption);
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(buildShareMenu());

        menuDialog = new MaterialDialog.Builder(anchor.getContext())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    /**
     * The comments view receives both the total count and the unread count.
     */
    private void updateComments(SubmissionModel submission) {
        if (commentsTv != null) {
            commentsTv.setCountText(submission.getCommentCount2(), submission.getUnreadComments());
        }
    }

    private void showDetailMenu(View anchor) {
        showMenu(anchor, buildDetailMenu());
    }

    private void hideCrosspost() {
        if (crosspostSubmissionView != null) {
            crosspostSubmissionView.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only in comments mode: the text is the crosspost count, so 3 crossposts show 3, and
     * posts without crossposts hide the view.
     */
    private void updateCrosspostCount(SubmissionModel submission) {
        if (crosspostsTv == null || !commentsMode) return;

        if (submission.hasCrossposts()) {
            int count = submission.getCrossposts().size();
            crosspostsTv.setText(String.valueOf(count));
            crosspostsTv.setVisibility(View.VISIBLE);
        } else {
            crosspostsTv.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the model flag first so updateExpandable and updateTitleLines read the new value.
     * Passing animate true makes updateExpandable report to the callback.
     */
    private void toggleExpanded() {
        submission.setExpanded(!submission.isExpanded());
        updateExpandable(submission.isExpanded(), true);

        updateTitleLines(!submission.isExpanded());
    }

    /**
     * The embed hides when there is no link, or when it adds nothing: an empty title or one equal
     * to the post title, together with an empty description. Example: link present, embed title
     * equal to the post title, empty description gives hidden; adding a description makes it
     * visible.
     */
    private void updateEmbed(SubmissionModel submission) {
        if (embedView == null) return;

        boolean hideEmbed = (TextUtils.isEmpty(submission.getEmbedTitle()) || TextUtils.equals(submission.getEmbedTitle(), submission.getTitle()))
                && TextUtils.isEmpty(submission.getEmbedDescription())
                || TextUtils.isEmpty(submission.getLink());
        embedView.setSubmission(submission);
        embedView.setVisibility(hideEmbed ? View.GONE : View.VISIBLE);
    }

    private void setTitleLines(TextView title, int maxLines) {
        if (title == null) return;

        title.setMaxLines(maxLines);
        title.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Reads this.submission, which bindSubmission has already set to the same post as the
     * argument.
     */
    private void updateAwards(PublicContributionModel submission) {
        if (awardsView != null) {
            if (hasAwards) {
                awardsView.setAwards(this.submission);
            }
        }
    }

    /**
     * Runs only when isSaved is false, the same check onUpvote uses before its archived message,
     * and when no vote exists; it redraws buttons and score without animation.
     */
    private void upvoteIfUnvoted() {
        if (!submission.isSaved() && submission.getVote() == 0) {
            submission.upvote();
            setVoteState(submission.getVote(), false);
            updateScoreText(submission, false);
        }
    }

    /**
     * Only sets the icon and shows the button; outside detail mode or with the setting off the
     * button keeps its earlier visibility.
     */
    private void updateHideIcon() {
        if (hideButton != null && detailMode && showHideIcon) {
            hideButton.setImageDrawable(ResourceUtils.getDrawable(context, submission.isHidden3() ? 2131231531 : 2131231532));
            hideButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels only Picasso loads; a Glide load is cleared in hideImagePreview or
     * hideThumbnailImage instead.
     */
    private void cancelImageRequest(ImageView imageView, RequestManager glideRequestManager) {
        if (imageView != null && (!useGlide || glideRequestManager == null)) {
            Picasso.get().cancelRequest(imageView);
        }
    }

    private void updateModButton() {
        if (modButton != null) {
            // The mod button needs the showModButton flag, moderator rights on the post and
            // comments or detail mode.
            modButton.setVisibility(showModButton && submission.canModerate() && (commentsMode || detailMode) ? View.VISIBLE : View.GONE);
        }
    }

    private void updateNsfw(SubmissionModel submission) {
        if (nsfwTv != null) {
            nsfwTv.setVisibility(submission.isNsfw() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the copy-text dialog with the bound post's title and body separated by a blank line
     * when a model is passed.
     */
    private void shareSubmission(Context context, SubmissionModel model) {
        if (model != null) {
            showCopyTextDialog(context, submission.getTitle() + "\n\n" + submission.getBodyText());
        }
    }

    /**
     * The dialog's text view is kept in selectableTextView so the positive-button callback can
     * read the user's selection; a later dialog replaces the reference.
     */
    private void showCopyTextDialog(final Context context, String text) {
        String plainText = HtmlUtils.toPlainText(text);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(2131951877)
                .customView(2131558536, true)
                .positiveText(2131951868)
                .negativeText(2131951795)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog clickedDialog, DialogAction action) {
                        String allText = selectableTextView.getText().toString();
                        if (!TextUtils.isEmpty(allText)) {
                            // A selection can run backwards, so min and max order the ends:
                            // selection start 10 and end 4 copies characters 4 to 9.
                            int selectionStart = selectableTextView.getSelectionStart();
                            int selectionEnd = selectableTextView.getSelectionEnd();
                            // Copy only the selection, or everything when nothing is selected
                            String copied = selectionStart != selectionEnd ? allText.substring(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd)) : allText;
                            AppUtils.copyToClipboard(context, copied);
                        }
                    }
                })
                .build();
        // build() has already created the custom view, so the text view can be found and filled
        // before show. Empty plain text leaves the layout's default text.
        selectableTextView = (TextView) dialog.getCustomView().findViewById(2131362102);
        if (!TextUtils.isEmpty(plainText)) {
            selectableTextView.setText(plainText);
        }
        dialog.show();
    }

    private List<MenuOption> buildLinkMenu() {
        return MenuOptions.createPostMenu(context, submission);
    }

    /**
     * Replaces the layout params with FrameLayout ones for both the preview and its blurred
     * backdrop.
     */
    protected void setPreviewLayout(int width, int height) {
        if (previewImageview != null) {
            previewImageview.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
        if (blurImageview != null) {
            blurImageview.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

    public void setSaveState(boolean saved, boolean animate) {
        if (saveButton != null) {
            saveButton.setActive(saved, animate);
        }
    }

    /**
     * The one-argument form animates; binding uses setSaveStateQuiet so recycled rows do not
     * replay the animation.
     */
    public void setSaveState(boolean saved) {
        setSaveState(saved, true);
    }

    public void updateScoreAnimated(SubmissionModel submission) {
        updateScoreText(submission, true);
    }

    public void hideImagePreview() {
        hideImagePreview(null);
    }

    /**
     * Clearing through Glide ends the view's request so a recycled row does not receive the
     * earlier image later; the blurred backdrop is only hidden.
     */
    public void hideImagePreview(RequestManager glideRequestManager) {
        if (previewImageview != null) {
            previewImageview.setVisibility(View.GONE);
            if (useGlide && glideRequestManager != null) {
                glideRequestManager.clear(previewImageview);
            }
        }
        if (blurImageview != null) {
            blurImageview.setVisibility(View.GONE);
        }
    }

    public void hideThumbnailImage() {
        hideThumbnailImage(null);
    }

    public void hideThumbnailImage(RequestManager glideRequestManager) {
        if (thumbnailIv != null) {
            thumbnailIv.setVisibility(View.GONE);
            if (useGlide && glideRequestManager != null) {
                glideRequestManager.clear(thumbnailIv);
            }
        }
    }

    /**
     * Hook for subclasses. Returning true makes bindSubmission drop both image and thumbnail, and
     * shows the caption space for text posts with a body.
     */
    protected boolean isPreviewBlocked() {
        return false;
    }

    /**
     * Picasso thumbnail path. It clears the old bitmap, returns early for empty URLs and for text
     * posts in comments mode, with thumbnails off or marked as spoilers, then picks the source and
     * the transforms.
     */
    public void loadThumbnail(String thumbUrl) {
        if (thumbnailIv == null) {
            return;
        }

        thumbnailIv.setImageBitmap(null);

        if (TextUtils.isEmpty(thumbUrl)) {
            hideThumbnailImage();
            return;
        }

        if (submission.isTextPost() && (commentsMode || !showThumbnails)) {
            hideThumbnailImage();
            return;
        }

        if (submission.isSpoiler() && submission.isTextPost()) {
            hideThumbnailImage();
            return;
        }

        if (useThumbnailType) {
            thumbnailIv.setType(submission.getPostType());
        }

        showThumbnail();

        RequestCreator creator = Picasso.get().load(thumbUrl);

        // NSFW blur needs the blur setting, NSFW image loading on and an NSFW post; spoilers set
        // the blur later regardless.
        boolean setBlurFlag = blurNsfw && SettingsUtils.getInstance().isLoadNsfwImages() && submission.isNsfw();

        // The URL is loaded only when not low-res, not "no_pic", and, for NSFW posts, with both
        // the NSFW preference and NSFW image loading on. Example: an NSFW post with NSFW loading
        // off takes the else branch, loads the fixed drawable and clears the NSFW blur.
        if (!useLowResPreview && !"no_pic".equals(thumbUrl)
                && (SettingsUtils.getInstance().isNsfwPref() || !submission.isNsfw())
                && (SettingsUtils.getInstance().isLoadNsfwImages() || !submission.isNsfw())) {
            // The "link" sentinel set by bindSubmission for link posts maps to a fixed drawable,
            // which is never blurred for NSFW.
            if (submission.isPlainTextPost() && "link".equals(thumbUrl)) {
                creator = Picasso.get().load(2131231426);
                setBlurFlag = false;
            }
        } else {
            creator = Picasso.get().load(2131231506);
            setBlurFlag = false;
        }

        // Runs after the source branch, so spoiler posts are blurred even when the fixed drawable
        // was chosen.
        if (submission.isSpoiler()) {
            setBlurFlag = true;
        }

        creator.resizeDimen(2131166211, 2131166211).centerCrop();

        if (setBlurFlag) {
            // resize(50, 50) replaces the earlier dimension-based target, so the blur runs on a 50
            // by 50 bitmap and the view scales it up.
            creator.resize(50, 50).transform(new app.util.BlurTransformation(context, 8.0f));
        }

        if (thumbnailIv.shouldClip()) {
            creator.transform(new RoundedTransformationBuilder().cornerRadiusDp(3.0f).oval(false).build());
        }

        // The error drawable is set last so it covers every source chosen above.
        creator.error(2131230992).into(thumbnailIv);
    }

    /**
     * Records read state locally with markOnReddit false; used when media, links or read buttons
     * are opened.
     */
    protected void updateSubmission(SubmissionModel submission, boolean read) {
        applySubmissionState(submission, read, true, false);
    }

    /**
     * Glide version of loadThumbnail with the same early returns and source rules.
     * glideRequestManager must be non-null once past the early returns, since the request is built
     * from it.
     */
    public void loadThumbnailGlide(String thumbUrl, RequestManager glideRequestManager) {
        if (thumbnailIv == null) {
            return;
        }

        thumbnailIv.setImageBitmap(null);

        if (TextUtils.isEmpty(thumbUrl)) {
            hideThumbnailImage(glideRequestManager);
            return;
        }

        if (submission.isTextPost() && (commentsMode || !showThumbnails)) {
            hideThumbnailImage(glideRequestManager);
            return;
        }

        if (submission.isSpoiler() && submission.isTextPost()) {
            hideThumbnailImage(glideRequestManager);
            return;
        }

        if (useThumbnailType) {
            thumbnailIv.setType(submission.getPostType());
        }

        showThumbnail();

        BaseRequestOptions request = glideRequestManager.asBitmap().load(thumbUrl);

        boolean setBlurFlag = blurNsfw && SettingsUtils.getInstance().isLoadNsfwImages() && submission.isNsfw();

        if (!useLowResPreview && !"no_pic".equals(thumbUrl)
                && (SettingsUtils.getInstance().isNsfwPref() || !submission.isNsfw())
                && (SettingsUtils.getInstance().isLoadNsfwImages() || !submission.isNsfw())) {
            if (submission.isPlainTextPost() && "link".equals(thumbUrl)) {
                request = glideRequestManager.asBitmap().load(2131231426);
                setBlurFlag = false;
            }
        } else {
            request = glideRequestManager.asBitmap().load(2131231506);
            setBlurFlag = false;
        }

        // Spoiler or NSFW blur uses one chain: center crop, blur with radius 15 and sampling 5,
        // then 10 px rounded corners on all sides. It returns so the later branches do not replace
        // it.
        if (submission.isSpoiler() || setBlurFlag) {
            ((RequestBuilder) ((RequestBuilder) request.transform(new MultiTransformation<>(
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new BlurTransformation(15, 5),
                    new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))))
                    .error(2131230992)).into(thumbnailIv);
            return;
        }

        // Clipping thumbnails get crop plus rounded corners; others load with only the error
        // drawable.
        if (thumbnailIv.shouldClip()) {
            ((RequestBuilder) ((RequestBuilder) request.transform(new MultiTransformation<>(
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))))
                    .error(2131230992)).into(thumbnailIv);
            return;
        }

        ((RequestBuilder) request.error(2131230992)).into(thumbnailIv);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onViewReady() {
    }

    /**
     * Up is active for positive votes and down for negative ones; 0 deactivates both.
     */
    public void setVoteState(int vote, boolean animate) {
        if (voteUpButton != null) {
            voteUpButton.setActive(vote > 0, animate);
        }
        if (voteDownButton != null) {
            voteDownButton.setActive(vote < 0, animate);
        }
    }

    /**
     * Opens media at the given position, then marks read locally.
     */
    protected void openMedia(int position) {
        ActivityLauncher.openMediaPosition(context, submission, commentsMode, position, false);
        updateSubmission(submission, true);
    }

    /**
     * Marks the post read without the server flag when tracking, the mark-read-on-scroll setting
     * and the caller's flag are all on, then cancels any Picasso loads for both image views.
     */
    public void rebindImages(RequestManager glideRequestManager, boolean markRead) {
        if (previewsEnabled && SettingsUtils.getInstance().isMarkReadOnScroll() && markRead) {
            applySubmissionState(submission, true, true, false);
        }
        cancelImageRequest(thumbnailIv, glideRequestManager);
        cancelImageRequest(previewImageview, glideRequestManager);
    }

    /**
     * Fit-center scaling with adjusted bounds, then layout params for both preview views.
     */
    public void setPreviewSize(int width, int height) {
        if (previewImageview != null) {
            previewImageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            previewImageview.setAdjustViewBounds(true);
        }
        setPreviewLayout(width, height);
    }

    public void showPreview() {
        if (previewImageview != null) {
            previewImageview.setVisibility(View.VISIBLE);
        }
        if (blurImageview != null) {
            blurImageview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Anonymous users get onRefresh2. Otherwise a minimal model with the current saved flag, name
     * and id goes to savePost before the local flag flips, so the request carries the state being
     * changed. Upvote-on-save then runs only when the post becomes saved.
     */
    public void toggleSaved() {
        if (AccountDataManager.peekInstance().isAnonymous()) {
            callback.onRefresh2();
            return;
        }

        SubmissionModel saveModel = new SubmissionModel();
        saveModel.setSaved(submission.isSaved3());
        saveModel.setName(submission.getName());
        saveModel.setId(submission.getId());
        AccountDataManager.peekInstance().savePost(null, saveModel);

        submission.setSaved(!submission.isSaved3());
        setSaveState(submission.isSaved3());

        if (submission.isSaved3() && SettingsUtils.getInstance().isUpvoteOnSave()) {
            upvoteIfUnvoted();
        }
        if (callback != null) {
            callback.onSubmissionSaveChanged(submission, true);
        }
        // For accounts with gold, saving also calls onSubmissionCollapse with position 0.
        if (callback != null && submission.isSaved3() && AccountDataManager.peekInstance().hasGold()) {
            callback.onSubmissionCollapse(0, submission);
        }
        collapseExpanded();
    }

    /**
     * Binding passes animate false, so the callback is not called.
     */
    protected void setButtonsExpanded(boolean expanded) {
        updateExpandable(expanded, false);
    }

    /**
     * Rows with an ExpandableLayout expand or collapse it; other layouts only show or hide the
     * button container. Only the animated path reports to the callback, so binding, which passes
     * false, never triggers onSubmissionRemove.
     */
    protected void updateExpandable(boolean expanded, boolean animate) {
        if (expandableLayout != null) {
            expandableLayout.setExpanded(expanded, animate);
            if (animate) {
                notifyItemChanged();
            }
        } else if (buttonsContainer != null) {
            buttonsContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    public void showThumbnail() {
        if (thumbnailIv != null) {
            thumbnailIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Light rebind that refreshes only score, vote buttons and save state without animation; other
     * views keep their content from the last full bind.
     */
    public void bind(SubmissionModel submission) {
        this.submission = submission;
        updateScore(submission);
        updateVoteCount(this.submission.getVote());
        setSaveStateQuiet(this.submission.isSaved3());
    }

    public void rebind(SubmissionModel submission) {
        bind(submission);
    }

    public void bind(SubmissionModel submission, boolean showThumbIcon, boolean bodyAsPreview, boolean showImage, RequestManager glideRequestManager) {
        bindSubmission(submission, showThumbIcon, bodyAsPreview, showImage, glideRequestManager);
    }

    /**
     * Anonymous users get onRefresh2, and posts where isSaved is true show the archived message;
     * in both cases the vote is unchanged. Otherwise the model changes first, then buttons and
     * score animate, the callback gets onSubmissionSaveChanged and the button row collapses when
     * expandOnClick is on.
     */
    public void onDownvote() {
        if (AccountDataManager.peekInstance().isAnonymous()) {
            callback.onRefresh2();
            return;
        }
        if (submission.isSaved()) {
            AppUtils.showArchivedMessage(context);
            return;
        }
        submission.downvote();
        updateVotes(submission.getVote());
        updateScoreAnimated(submission);
        if (callback != null) {
            callback.onSubmissionSaveChanged(submission, true);
        }
        collapseExpanded();
    }

    /**
     * Only the true case swaps in the comments preview settings and removes the row's tap handler;
     * passing false only updates the flag and the button visibility.
     */
    public void setCommentsMode(boolean commentsMode) {
        this.commentsMode = commentsMode;
        setActionButtonsVisible(commentsMode);
        if (commentsMode) {
            cardLargePreview = SettingsUtils.getInstance().isCommentsLargePreview();
            cardBlurPreview = SettingsUtils.getInstance().isCommentsBlurPreview();
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Same order and guards as onDownvote, using upvote on the model.
     */
    public void onUpvote() {
        if (AccountDataManager.peekInstance().isAnonymous()) {
            callback.onRefresh2();
            return;
        }
        if (submission.isSaved()) {
            AppUtils.showArchivedMessage(context);
            return;
        }
        submission.upvote();
        updateVotes(submission.getVote());
        updateScoreAnimated(submission);
        if (callback != null) {
            callback.onSubmissionSaveChanged(submission, true);
        }
        collapseExpanded();
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    /**
     * Full bind for one post. Order matters: the read state is set before updateTitle because the
     * title colour reads it, and the image flags are adjusted step by step before the preview and
     * thumbnail loaders run at the end.
     */
    public void bindSubmission(SubmissionModel submission, boolean showThumbIcon, boolean bodyAsPreview, boolean showImage, RequestManager glideRequestManager) {
        this.submission = submission;

        // Recomputed per post so history placeholders never get read styling or read marking.
        previewsEnabled = SettingsUtils.getInstance().isMarkRead() && !submission.isHistoryPlaceholder();

        // check connection policy
        ConnectionPolicy connectionPolicy = new ConnectionPolicy(context);
        // Subclasses see the policy before shouldUseFeature is read to pick low-res URLs.
        onConnectionPolicy(connectionPolicy);
        boolean lowResConnection = connectionPolicy.shouldUseFeature();

        // get preferred preview and thumbnail
        String thumbUrl = submission.getPreferredThumbnail(lowResConnection);
        String imageUrl = submission.getDisplayTextFor(lowResConnection, useLargestPreview);

        // set image flag
        int loadImages = SettingsUtils.getInstance().getLoadImagesModeInt();
        // Mode 0 loads images, mode 1 always uses the fixed drawable, and mode 2 takes
        // isWifiPolicy's result. Any other value keeps the flag from the post this holder showed
        // before.
        switch (loadImages) {
            case 0:
                useLowResPreview = false;
                break;
            case 1:
                useLowResPreview = true;
                break;
            case 2:
                useLowResPreview = connectionPolicy.isWifiPolicy();
                break;
        }

        // check if this post has been read before
        if (previewsEnabled) {
            // Read state comes from either the local store or the model; dimming is applied here
            // only outside comments mode.
            spoilerRevealed = ReadLinkStore.getInstance().isReadLocally(submission) || submission.isRead();
            if (blurOnSpoiler && !commentsMode) {
                applyPreviewDim(spoilerRevealed);
            }
        }

        // title
        updateTitle(submission);

        // top info
        updateInfoLine(submission);

        // subreddit text
        updateSubredditText(submission);

        // subreddit icon
        updateSubredditIcon(submission, glideRequestManager);

        // score
        updateScore(submission);

        // upvote percentage
        updatePercent(submission);

        // 18+
        updateNsfw(submission);

        // comments count
        updateComments(submission);

        // crossposts count
        updateCrosspostCount(submission);

        // spoiler
        updateSpoiler(submission);

        updateAwards(submission);

        // time
        updateTime(submission);

        // flairs
        updateFlair(submission);

        // vote buttons
        setVoteState(submission.getVote(), false);
        setSaveStateQuiet(submission.isSaved3());

        // hide icon
        updateHideIcon();

        // read button
        showReadButton();

        // mod buttons
        updateModButton();

        // state
        updateStateView();

        // poll
        if (pollView != null && submission.getPoll() != null) {
            // inflateViews runs before setPollData so the poll's child views exist when data is
            // applied.
            pollView.inflateViews();
            pollView.setVisibility(View.VISIBLE);
            pollView.setPollData(submission.getPoll());
        } else if (pollView != null) {
            pollView.setVisibility(View.GONE);
        }

        // For posts with a body, bodyAsPreview shows the full rendered body with author and author
        // flair, otherwise the self container hides. Separately, the short preview shows unless it
        // is disabled or the post is a spoiler.
        if (submission.hasSelfBody() || submission.isTextPostWithBody()) {
            if (bodyAsPreview) {
                loadSelfText(submission.getBodyHtml(), glideRequestManager);
                // author flair
                updateAuthor(submission.getCreator());
                updateAuthorFlair(submission.getUserFlair());
                showSelfContent();
            } else {
                // hide self text
                hideSelfContent();
            }

            if (selfPreviewEnabled && !submission.isSpoiler()) {
                applySelfPreviewColor(submission);

                loadSelfPreviewHtml(submission.getBodyHtml(), glideRequestManager);

                showSelfPreview();

                // When the short preview is shown for a post that is not a text post with a body,
                // the large image is dropped in favour of a thumbnail.
                if (!submission.isTextPostWithBody()) {
                    showThumbIcon = true;
                    showImage = false;
                }

            } else {
                // hide self text preview
                hideSelfPreview();
            }

        } else {
            hideSelfContent();
            hideSelfPreview();
        }

        // A crosspost whose parent is a text post shows a thumbnail instead of a large image.
        if (submission.isCrossPosted()) {
            SubmissionModel cp = submission.getCrosspostParent();
            if (cp != null && cp.isTextPost()) {
                showThumbIcon = true;
                showImage = false;
            }
        }

        // Link preview
        if (submission.isPlainTextPost() && layoutType != ListLayoutMode.Grid) {
            // If image URL is empty, show default thumbnail
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "link";
            }
            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = "link";
            }
        }

        // Cards link posts switch to a thumbnail when the image is the sentinel, or when link
        // previews are hidden and the post has no rich media.
        if (submission.isPlainTextPost() && (layoutType == ListLayoutMode.Cards && ("link".equals(imageUrl) || (SettingsUtils.getInstance().isHideLinkPreview() && !submission.hasRichMedia())))) {
            // show thumbnail instead of image
            showThumbIcon = true;
            showImage = false;
        }

        // Media
        if (submission.isMediaType()) {
            // Media posts of type 18 without URLs fall back to CalbeVexWorker's cached item for the
            // media key. Everything else becomes "no_pic", which loads the fallback drawable.
            if (TextUtils.isEmpty(imageUrl)) {
                if (submission.getPostType() == 18) {
                    CalbeVexItem calbeVexItem = CalbeVexWorker.getItem(submission.getMediaKey());
                    if (calbeVexItem != null) {
                        imageUrl = calbeVexItem.getUrls().getPoster();
                    } else {
                        imageUrl = "no_pic";
                    }
                } else {
                    imageUrl = "no_pic";
                }
            }
            if (TextUtils.isEmpty(thumbUrl)) {
                if (submission.getPostType() == 18) {
                    CalbeVexItem calbeVexItem = CalbeVexWorker.getItem(submission.getMediaKey());
                    if (calbeVexItem != null) {
                        thumbUrl = calbeVexItem.getUrls().getThumbnail();
                    } else {
                        thumbUrl = "no_pic";
                    }
                } else {
                    thumbUrl = "no_pic";
                }
            }
        }

        // A blocked preview overrides every earlier choice and shows neither image nor thumbnail.
        boolean previewBlocked = isPreviewBlocked();
        if (previewBlocked) {
            showThumbIcon = false;
            showImage = false;
        }

        // image
        if (showImage && !TextUtils.isEmpty(imageUrl)) {
            if (useGlide && glideRequestManager != null) {
                loadPreviewWithBlur(imageUrl, submission.getThumbnailUrl(), glideRequestManager);
            } else {
                loadPreview(imageUrl);
            }
            showThumbIcon = false;
        } else {
            hideImagePreview(glideRequestManager);
        }

        // thumbnail
        if (showThumbIcon) {
            if (useGlide && glideRequestManager != null) {
                loadThumbnailGlide(thumbUrl, glideRequestManager);
            } else {
                loadThumbnail(thumbUrl);
            }
        } else {
            hideThumbnailImage(glideRequestManager);
        }

        if (previewLink != null) {
            previewLink.setText(UserTextFormatter.formatLinkText(submission.getLink()));
            // The link label shows only for link posts with a shown image while link previews are
            // not hidden; its text is set even when hidden.
            previewLink.setVisibility(showImage && submission.isPlainTextPost() && !SettingsUtils.getInstance().isHideLinkPreview() ? View.VISIBLE : View.GONE);
        }

        if (captionSpace != null) {
            // The caption space appears for text posts with a body when an image is shown or the
            // preview is blocked.
            captionSpace.setVisibility(submission.isTextPostWithBody() && (showImage || previewBlocked) ? View.VISIBLE : View.GONE);
        }

        // Buttons row
        if (layoutType == ListLayoutMode.Compact) {
            setButtonsExpanded(submission.isExpanded());
        }
        if (layoutType == ListLayoutMode.MiniCards || layoutType == ListLayoutMode.Dense) {
            // Dense and MiniCards rows stay expanded when their buttons are always visible;
            // otherwise they follow the post's saved expanded flag.
            setButtonsExpanded(submission.isExpanded() || denseCompact);
        }

        // In community views the community name is hidden or made unclickable, since it would
        // repeat the current feed.
        if (clickableSubredditTv != null && submission.isCommunityView()) {
            clickableSubredditTv.setVisibility(View.GONE);
        }

        if (subredditTv != null && submission.isCommunityView()) {
            subredditTv.setClickable(false);
        }

        // The crosspost view is always hidden on a bind.
        hideCrosspost();

        updateEmbed(submission);
    }

    protected void onConnectionPolicy(ConnectionPolicy connectionPolicy) {

    }

    /**
     * Rebuilds the info line from an empty state on every call, in order: spoiler tag, community,
     * crosspost icon, author group, approval, removal, lock and saved markers, flair, OC, role
     * letters, domain and time. render() runs once at the end.
     */
    public void updateInfoLine(final SubmissionModel submission) {
        if (infoTop != null) {
            infoTop.clear();

            // The text spoiler tag is added only when the layout has no separate spoiler view.
            if (submission.isSpoiler() && spoilerTv == null) {
                infoTop.addSpan(new BabushkaText.Span.Builder("SPOILER").setColor(Color.parseColor("#ed4956")).build());
                infoTop.addSpan(separatorSpan);
            }

            // The community is shown here only when the layout has no subreddit view; its host
            // follows unless isCurrentUser reports a match for it.
            if (subredditInInfoLine && !TextUtils.isEmpty(submission.getCommunityName())) {
                infoTop.addSpan(new BabushkaText.Span.Builder(AppUtils.toPath(submission.getCommunityName())).setColor(textColorPrimary).build());

                if (!UserTextFormatter.isCurrentUser(submission.getInstanceHost())) {
                    infoTop.addSpan(new BabushkaText.Span.Builder("@" + submission.getInstanceHost()).setColor(metaColor).build());
                }
            }

            if (submission.isCrossPosted()) {
                // A plain space precedes the crosspost icon span so the image does not touch the
                // previous text.
                infoTop.addSpan(new BabushkaText.Span.Builder(" ").build());
                infoTop.addSpan(new BabushkaText.Span.Builder(" ")
                        .setImageResId(2131231122)
                        .build());
            }

            if (showLinkFlair && !TextUtils.isEmpty(submission.getCreatorName())) {
                infoTop.addSpan(separatorSpan);
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder(submission.getCreatorName());
                // Own posts in detail mode get a distinct author colour. The ClickableSpan
                // reapplies that colour and turns off underlining, since updateDrawState otherwise
                // draws the link colour with an underline.
                final int color = detailMode && submission.isOwnPost() ? Color.parseColor("#8560f5") : metaColor;
                span.setColor(color);
                if (linkifyText) {
                    span.setClickableSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ActivityLauncher.openContributorProfile(context, submission);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    });
                }
                infoTop.addSpan(span.build());
                // Remote authors get an @instance suffix in metaColor that opens the same profile
                // and uses the author colour when drawn as a link.
                if (!submission.getCreator().isLocal()) {
                    BabushkaText.Span.Builder span2 = new BabushkaText.Span.Builder("@" + submission.getCreator().getInstance()).setColor(metaColor);
                    if (linkifyText) {
                        span2.setClickableSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ActivityLauncher.openContributorProfile(context, submission);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(color);
                                ds.setUnderlineText(false);
                            }
                        });
                    }
                    infoTop.addSpan(span2.build());
                }
                if (submission.getCreator().isActivityAlert()) {
                    infoTop.addSpan(new BabushkaText.Span.Builder(" \uD83D\uDC23").build());
                }
                if (submission.getCreator().isBot()) {
                    infoTop.addSpan(separatorSpan);
                    infoTop.addSpan(new BabushkaText.Span.Builder(" Bot").setColor(Color.parseColor("#7193ff")).build());
                }

                // User tag
                String tagText = UserTagStore.getTag(context, submission.getCreator());
                // A stored user tag appears as a white label on a fixed green background at 90%
                // size, padded by spaces.
                if (!TextUtils.isEmpty(tagText)) {
                    infoTop.addSpan(new BabushkaText.Span.Builder(" ").build());
                    infoTop.addSpan(new BabushkaText.Span.Builder(" " + tagText + " ")
                            .setColor(Color.WHITE)
                            .setBackgroundColor(Color.parseColor("#43a047"))
                            .setRelativeSize(0.9f)
                            .build());
                }
            }

            if (!TextUtils.isEmpty(submission.getApprovedBy())) {
                infoTop.addSpan(separatorSpan);
                infoTop.addSpan(new BabushkaText.Span.Builder("\u2714")
                        .setColor(AppConstants.paletteColor11)
                        .build());
            }

            if (submission.isRemoved()) {
                infoTop.addSpan(separatorSpan);
                infoTop.addSpan(new BabushkaText.Span.Builder("\u2718")
                        .setColor(Color.parseColor("#ed4956"))
                        .build());
            }

            if (submission.isHidden()) {
                infoTop.addSpan(separatorSpan);
                infoTop.addSpan(new BabushkaText.Span.Builder("\uD83D\uDD12")
                        .build());
            }

            if (commentsMode && submission.isSaved()) {
                infoTop.addSpan(separatorSpan);
                infoTop.addSpan(new BabushkaText.Span.Builder("\uD83D\uDDC4\uFE0F")
                        .build());
            }

            // Flair goes into the info line only when the layout has no separate flair view;
            // colourful flair takes its colours from FlairColors with fallbacks.
            if (showRichFlair && submission.hasFlairText() && richFlairTv == null) {
                infoTop.addSpan(separatorSpan);
                BabushkaText.Span.Builder span = new BabushkaText.Span.Builder(" " + submission.getLinkFlairText() + " ");

                if (flairColorful) {
                    FlairColors colors = new FlairColors(submission.getLinkFlair(), flairTextColor, AppConstants.paletteColor14);
                    span.setBackgroundColor(colors.getBackgroundColor());
                    span.setColor(colors.getTextColor());
                } else {
                    span.setColor(flairTextColor);
                    span.setBackgroundColor(AppConstants.paletteColor14);
                }
                span.setRelativeSize(0.9f);
                infoTop.addSpan(span.build());
            }

            if (submission.isOC()) {
                infoTop.addSpan(separatorSpan);
                infoTop.addSpan(new BabushkaText.Span.Builder("OC")
                        .setColor(Color.parseColor("#dd0079d3"))
                        .setStyle(Typeface.BOLD)
                        .setRelativeSize(0.9f)
                        .build());
            }

            // Mod / admin
            if (submission.isCreatorModerator() || submission.isCreatorAdmin() || submission.getCreator().isAdmin()) {
                if (submission.isCreatorModerator()) {
                    infoTop.addSpan(separatorSpan);
                    infoTop.addSpan(new BabushkaText.Span.Builder("M")
                            .setRelativeSize(0.9f)
                            .setColor(AppConstants.paletteColor11)
                            .build());
                }
                if (submission.isCreatorAdmin() || submission.getCreator().isAdmin()) {
                    infoTop.addSpan(separatorSpan);
                    infoTop.addSpan(new BabushkaText.Span.Builder("A")
                            .setRelativeSize(0.9f)
                            .setColor(AppConstants.paletteColor12)
                            .build());
                }
            }

            // Domain
            if (submission.isPlainTextPost()) {
                infoTop.addSpan(separatorSpan);
                infoTop.addSpan(new BabushkaText.Span.Builder(submission.getDomain())
                        .setColor(metaColor)
                        .build());
            }

            if (!TextUtils.isEmpty(submission.getPublishedText())) {
                infoTop.addSpan(separatorSpan);
                String publishedText = submission.getPublishedText();
                // The edit time is appended only in comments mode for posts with an updated time
                // above 0: published text P with update text U shows as P · (U).
                boolean displayUpdated = submission.getUpdated() > 0L && commentsMode;
                if (displayUpdated) {
                    publishedText = publishedText + " · (" + submission.getUpdatedText() + ")";
                }

                infoTop.addSpan(new BabushkaText.Span.Builder(publishedText).setColor(metaColor).build());
            }

            // Removes whatever span is first. With subredditInInfoLine false no community span was
            // added, so with no spoiler tag or crosspost icon this drops the separator before the
            // author and the line does not start with a dot.
            if (!subredditInInfoLine) {
                // Remove first span
                if (infoTop.getSpan(0) != null) {
                    infoTop.removeSpan(0);
                }
            }

            infoTop.render();
        }
    }

    /**
     * Keeps the aspect ratio at imageWidth and caps the height: a dimension resource for small
     * previews, 4096 for large cards, Grid and Previews. Example: 1000 by 500 at width 720 gives
     * ratio 0.5 and height 360. Both callers pass only positive sizes.
     */
    public ImageSize computeImageSize(int naturalWidth, int naturalHeight) {
        float hwRatio = (float) naturalHeight / naturalWidth;
        int displayWidth = imageWidth;
        int maxHeight = !cardLargePreview && !isGridOrPreviews(layoutType)
                ? context.getResources().getDimensionPixelSize(2131166175)
                : 4096;
        int displayHeight = Math.min(Math.round(displayWidth * hwRatio), maxHeight);

        return new ImageSize(displayWidth, displayHeight);
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    /**
     * Unlike collapseExpandable, acts only when expandOnClick is on and the layout is expanded.
     * Both call setExpanded directly, not updateExpandable, so neither reports to the callback.
     */
    protected void collapseExpanded() {
        if (expandOnClick && expandableLayout != null && expandableLayout.isExpanded()) {
            expandableLayout.setExpanded(false, true);

            submission.setExpanded(false);
        }
    }

    public void collapseExpandable() {
        if (expandableLayout != null) {
            expandableLayout.setExpanded(false, true);

            submission.setExpanded(false);
        }
    }

    /**
     * Shown only in comments mode with the setting on; getScore3 is multiplied by 100 and
     * truncated, so 0.874 shows (87%). A negative value leaves the view as it was.
     */
    public void updatePercent(SubmissionModel submission) {
        if (commentsMode && showPercent && percentTv != null && submission.getScore3() >= 0.0) {
            percentTv.setVisibility(View.VISIBLE);
            percentTv.setText("(" + (int) (submission.getScore3() * 100.0) + "%)");
        }
    }

    /**
     * Picasso preview path. It clears both bitmaps, returns early for text posts that should not
     * show previews, then picks the source and the size strategy by layout.
     */
    public void loadPreview(String previewImageUrl) {
        if (previewImageview == null) return;

        previewImageview.setImageBitmap(null);

        if (blurImageview != null) {
            blurImageview.setImageBitmap(null);
        }

        if (submission.isTextPost() && (commentsMode || !showThumbnails)) {
            hideImagePreview();
            return;
        }

        if (submission.isSpoiler() && submission.isTextPost()) {
            hideImagePreview();
            return;
        }

        showPreview();

        RequestCreator creator = Picasso.get().load(previewImageUrl);

        boolean setBlurFlag = blurNsfw && SettingsUtils.getInstance().isLoadNsfwImages() && submission.isNsfw();

        // Resizing to the computed size applies only to large cards, blurred cards, Grid and
        // Previews; fallback, sentinel and spoiler images turn it off.
        boolean setResizeFlag = cardLargePreview || cardBlurPreview || isGridOrPreviews(layoutType);

        if (!useLowResPreview && (SettingsUtils.getInstance().isNsfwPref() || !submission.isNsfw()) && (SettingsUtils.getInstance().isLoadNsfwImages() || !submission.isNsfw()) && !"no_pic".equals(previewImageUrl)) {
            if (submission.isPlainTextPost() && "link".equals(previewImageUrl)) {
                creator = Picasso.get().load(2131231426);
                setBlurFlag = false;
                setResizeFlag = false;
            }
        } else {
            creator = Picasso.get().load(2131231506);
            setBlurFlag = false;
            setResizeFlag = false;
        }

        if (submission.isSpoiler()) {
            setBlurFlag = true;
            setResizeFlag = false;
        }

        // Small list previews center-crop to the view. fit() is skipped when blurring because
        // Picasso does not allow fit together with the resize(80, 80) applied below.
        if (!cardLargePreview && !cardBlurPreview && !isGridOrPreviews(layoutType)) {
            if (!setBlurFlag) {
                creator.fit();
            }
            creator.centerCrop();
        } else {
            int width = submission.getImageWidth();
            int height = submission.getImageHeight();

            // Size precedence: the prefetch worker's cached size first, then the CalbeVex item for
            // type 18 posts, then the post's own dimensions.
            ImageSize imageSize = GlidePrefetchImageWorker.getImageSize(submission.getId());
            if (imageSize != null) {
                width = imageSize.getWidth();
                height = imageSize.getHeight();
            } else if (submission.getPostType() == 18) {
                CalbeVexItem calbeVexItem = CalbeVexWorker.getItem(submission.getMediaKey());
                if (calbeVexItem != null) {
                    width = calbeVexItem.getWidth();
                    height = calbeVexItem.getHeight();
                }
            }

            // A 0 by 0 size outside Grid and Previews leaves the layout untouched. Positive sizes
            // with resizing on are scaled through computeImageSize; anything else gets full width,
            // a fixed dimension height and center crop.
            if (height != 0 || width != 0 || isGridOrPreviews(layoutType)) {
                if (width > 0 && height > 0 && setResizeFlag) {
                    ImageSize scaledSize = computeImageSize(width, height);
                    previewImageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    previewImageview.setAdjustViewBounds(true);
                    setPreviewLayout(scaledSize.getWidth(), scaledSize.getHeight());
                    creator.resize(scaledSize.getWidth(), scaledSize.getHeight()).centerInside();
                } else { // grid or unknown size
                    if (isGridOrPreviews(layoutType)) previewImageview.setMinimumWidth(imageWidth);
                    previewImageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    previewImageview.setAdjustViewBounds(false);
                    setPreviewLayout(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(2131166174));
                    if (!setBlurFlag) {
                        creator.fit();
                    }
                    creator.centerCrop();
                }
            }
        }

        if (setBlurFlag) {
            // Blurring loads an 80 by 80 bitmap, replacing any resize set above.
            creator.resize(80, 80).transform(new app.util.BlurTransformation(context, 8.0f));
        }

        // Preview blur
        if (blurImageview != null && cardBlurPreview) {
            // With blurred cards, a separate blurred 80 by 80 copy of the same URL fills the
            // backdrop view.
            Picasso.get().load(previewImageUrl).resize(80, 80).transform(new app.util.BlurTransformation(context, 8.0f)).into(blurImageview);
        }

        creator.error(2131230992).into(previewImageview);

        // Show labels
        previewImageview.showSubmissionBadge(submission, useThumbnailType);
    }

    /**
     * The post's thumbnail URL is passed as the low-resolution source and the post's own image
     * size as the default size.
     */
    public void loadPreviewWithBlur(String originalUrl, String low, RequestManager glideRequestManager) {
        loadPreviewGlide(originalUrl, low, glideRequestManager, submission.getImageWidth(), submission.getImageHeight());
    }

    /**
     * Glide preview path. The width and height arguments are used unless the prefetch or CalbeVex
     * cache has a size.
     */
    public void loadPreviewGlide(String originalUrl, String low, RequestManager glideRequestManager, int width, int height) {
        // Glide preview path with the same early returns and source rules as loadPreview.
        if (previewImageview == null) return;

        previewImageview.setImageBitmap(null);

        if (blurImageview != null) {
            blurImageview.setImageBitmap(null);
        }

        if (submission.isTextPost() && (commentsMode || !showThumbnails)) {
            hideImagePreview(glideRequestManager);
            return;
        }

        if (submission.isSpoiler() && submission.isTextPost()) {
            hideImagePreview(glideRequestManager);
            return;
        }

        showPreview();

        boolean setBlurFlag = blurNsfw && SettingsUtils.getInstance().isLoadNsfwImages() && submission.isNsfw();
        // For NSFW blur the low-resolution URL replaces the first URL argument when present, so a
        // smaller image is fetched before blurring.
        if (setBlurFlag && !TextUtils.isEmpty(low)) {
            originalUrl = low;
        }

        RequestBuilder requestBuilder = glideRequestManager.load(originalUrl);

        boolean setResizeFlag = cardLargePreview || cardBlurPreview || isGridOrPreviews(layoutType);

        if (!useLowResPreview && (SettingsUtils.getInstance().isNsfwPref() || !submission.isNsfw()) && (SettingsUtils.getInstance().isLoadNsfwImages() || !submission.isNsfw()) && !"no_pic".equals(originalUrl)) {
            if (submission.isPlainTextPost() && "link".equals(originalUrl)) {
                requestBuilder = glideRequestManager.load(2131231426);
                setBlurFlag = false;
                setResizeFlag = false;
            }
        } else {
            requestBuilder = glideRequestManager.load(2131231506);
            setBlurFlag = false;
            setResizeFlag = false;
        }

        if (submission.isSpoiler()) {
            setBlurFlag = true;
            setResizeFlag = false;
        }

        // Center crop for small list
        if (!cardLargePreview && !cardBlurPreview && !isGridOrPreviews(layoutType)) {
            // Small list previews only center-crop; their size comes from the layout.
            requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
        } else {
            ImageSize imageSize = GlidePrefetchImageWorker.getImageSize(submission.getId());
            if (imageSize != null) {
                width = imageSize.getWidth();
                height = imageSize.getHeight();
            } else if (submission.getPostType() == 18) {
                CalbeVexItem calbeVexItem = CalbeVexWorker.getItem(submission.getMediaKey());
                if (calbeVexItem != null) {
                    width = calbeVexItem.getWidth();
                    height = calbeVexItem.getHeight();
                }
            }

            if (height != 0 || width != 0 || isGridOrPreviews(layoutType)) {
                if (width > 0 && height > 0 && setResizeFlag) {
                    ImageSize scaledSize = computeImageSize(width, height);
                    // setPreviewSize applies fit-center scaling and the computed layout size to
                    // both preview views.
                    setPreviewSize(scaledSize.getWidth(), scaledSize.getHeight());
                } else { // grid or unknown size
                    if (isGridOrPreviews(layoutType)) previewImageview.setMinimumWidth(imageWidth);
                    previewImageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    previewImageview.setAdjustViewBounds(false);
                    setPreviewLayout(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(2131166174));
                    requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
                }
            }
        }

        if (setBlurFlag) {
            // NSFW or spoiler blur uses radius 25 and sampling 10 through ImageTransforms.
            requestBuilder = requestBuilder.apply(ImageTransforms.transformWith(new BlurTransformation(25, 10)));
        }

        // Preview blur
        if (blurImageview != null && cardBlurPreview) {
            // The blurred backdrop loads the same URL as the main request with sampling 5, which
            // is the low-resolution one when NSFW blur replaced it.
            glideRequestManager.asBitmap()
                    .load(originalUrl)
                    .apply(ImageTransforms.transformWith(new BlurTransformation(25, 5)))
                    .into(blurImageview);
        }

        ((RequestBuilder) requestBuilder
                .placeholder(new ColorDrawable(Color.parseColor("#5aafafaf"))))
                .into(previewImageview);

        // Show labels
        previewImageview.showSubmissionBadge(submission, useThumbnailType);
    }

    /**
     * Routes every tagged action button; the tag is cast to int, so each tagged view must carry an
     * Integer.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getTag() == null) return;

            switch ((int) v.getTag()) {
                case SubmissionViewHolder.ACTION_UPVOTE:
                    onUpvote();
                    break;
                case SubmissionViewHolder.ACTION_DOWNVOTE:
                    onDownvote();
                    break;
                case SubmissionViewHolder.ACTION_SAVE:
                    toggleSaved();
                    break;
                case SubmissionViewHolder.ACTION_HIDE:
                    toggleHidden();
                    break;
                case SubmissionViewHolder.ACTION_REPLY:
                    if (callback != null) {
                        callback.onSubmissionUnhide(submission);
                    }
                    break;
                // Marks the post read only if it is unread, then passes the position to
                // onSubmissionMenuOpen while attached.
                case SubmissionViewHolder.ACTION_READ:
                    if (!spoilerRevealed) {
                        updateSubmission(submission, true);
                    }
                    if (callback != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        callback.onSubmissionMenuOpen(getBindingAdapterPosition());
                    }
                    break;
                case SubmissionViewHolder.ACTION_SHARE:
                    showShareMenuView(v);
                    break;
                case SubmissionViewHolder.ACTION_MOD:
                    showModMenu(v);
                    break;
                // Marks read before handing the URL to an external app.
                case SubmissionViewHolder.ACTION_OPEN:
                    updateSubmission(submission, true);

                    ActivityLauncher.openLinkExternally(context, submission.getUrl());
                    break;
                case SubmissionViewHolder.ACTION_COMMENT:
                case SubmissionViewHolder.ACTION_REDDIT:
                    openComments();
                    break;
                case SubmissionViewHolder.ACTION_MENU:
                    showPostMenu(v);
                    break;
                default:
                    break;
            }
        }

    }

    // Click / long click listeners

    private class SubredditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            subscribeSubreddit();
        }
    }

    private class SubredditLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            showDetailMenu(v);
            return true;
        }
    }

    private class PostMenuLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            showPostMenu(v);
            return true;
        }
    }

    private class CommentsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openComments();
        }
    }

    /**
     * The comments button opens PostActionMenu for the post's ApId; every other view opens the
     * URL-based menu for the post.
     */
    public class ItemLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            if (v.getTag() != null && (int) v.getTag() == ACTION_COMMENT) {
                PostActionMenu.showMenu(context, submission.getApId());
            } else {
                PostActionMenu.showMenuForSubmission(context, submission.getUrl(), submission);
            }
            return true;
        }
    }

    private class ExpandLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            toggleExpanded();
            return true;
        }
    }

    private class ExpandClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            toggleExpanded();
        }
    }

    /**
     * Text posts open comments and galleries open media at index 0; both mark read themselves.
     * Other posts route by getPostType and are then marked read locally; unknown types open the
     * video or embed path when present, otherwise the plain URL.
     */
    public class ContentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (submission.isTextPost()) {
                openComments();
                return;
            }
            if (submission.hasGalleryImages()) {
                openMedia(0);
                return;
            }
            switch (submission.getPostType()) {
                case 1:
                    ActivityLauncher.openImageChecked(context, submission, commentsMode);
                    break;
                case 2:
                    ActivityLauncher.openYoutubeSubmission(context, submission);
                    break;
                case 3:
                    ActivityLauncher.openImgurSubmissionChecked(context, submission, commentsMode);
                    break;
                case 4:
                // These post types share the generic open path through openSubmissionIfAllowed.
                case 5:
                case 6:
                case 10:
                case 18:
                case 19:
                    ActivityLauncher.openSubmissionIfAllowed(context, submission, commentsMode);
                    break;
                case 7:
                    ActivityLauncher.openExoVideoChecked(context, submission, commentsMode);
                    break;
                case 8:
                    ActivityLauncher.openVideoSubmissionChecked(context, submission, commentsMode);
                    break;
                case 14:
                    ActivityLauncher.openXkcdGalleryChecked(context, submission, commentsMode);
                    break;
                // Types 15 and 16 share the same media opener.
                case 15:
                    ActivityLauncher.openMediaSubmissionChecked(context, submission, commentsMode);
                    break;
                case 16:
                    ActivityLauncher.openMediaSubmissionChecked(context, submission, commentsMode);
                    break;
                case 17:
                    ActivityLauncher.openSubmissionMediaWithSetting(context, submission, commentsMode);
                    break;
                default:
                    if (submission.hasVideoOrEmbed()) {
                        ActivityLauncher.openSubmissionIfAllowed(context, submission, commentsMode);
                    } else {
                        ActivityLauncher.handleUrl(context, submission.getUrl());
                    }
                    break;
            }
            updateSubmission(submission, true);
        }

    }

}
