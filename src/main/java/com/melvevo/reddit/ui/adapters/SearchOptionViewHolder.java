/*
 * Renders one row of a search suggestion list from a SearchItem, choosing text, icon, info line,
 * favorite marker, subreddit view and thumbnail by the item's integer type, and reports taps back
 * through OnOptionClickListener. ButterKnife binds the child views in the constructor as optional,
 * so every view may be null for a given layout and each use is guarded. bind runs on every reuse
 * of the holder: it first resets the icon, favorite marker and text, then runs the branch for the
 * type, and most branches add spans that a final render call draws. The item stored by bind is the
 * one passed to the listener on click or long click.
 */
package com.melvevo.reddit.ui.adapters;

import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.avatars.UserTextFormatter;
import app.util.AppUtils;
import app.util.ListingTypeOption;
import app.util.SortOption;
import strings.StringHelper;
import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import search.SearchItem;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;


import compat.ResourceUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SearchOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @Nullable
    @BindView(R.id.searchTv)
    BabushkaText searchTextView;
    @Nullable
    @BindView(R.id.infoTv)
    TextView infoTv;
    @Nullable
    @BindView(R.id.icon)
    ImageView icon;
    @Nullable
    @BindView(R.id.descriptionTv)
    LinkTextView descriptionTv;
    @Nullable
    @BindView(R.id.favoriteIv)
    ImageView favoriteIv;
    @Nullable
    @BindView(R.id.subredditCustomView)
    SubredditCustomView subredditCustomView;
    @Nullable
    @BindView(R.id.thumbnail)
    ImageView thumbnail;


    /**
     * Item from the latest bind call; the click handlers pass it to the listener, so it is null
     * until bind has run.
     */
    private SearchItem model;
    /**
     * May be null; then clicks do nothing and long clicks are not consumed.
     */
    private OnOptionClickListener listener;

    /**
     * Registers this holder for both click kinds on the whole row. When the layout has a
     * description view, it gets this holder as its parent click and long-click handler, so presses
     * there reach the same listener methods.
     */
    public SearchOptionViewHolder(View itemView, OnOptionClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        if (descriptionTv != null) {
            descriptionTv.setParentClickListener(this);
            descriptionTv.setParentLongClickListener(this);
        }
    }

    /**
     * Only hides the description view; the subreddit argument is not read.
     */
    private void hideDescription(@Nullable SubredditModel subreddit) {

        if (descriptionTv != null) {
            descriptionTv.setVisibility(View.GONE);
        }

    }

    private void setDefaultIcon(ImageView iconImageView, int tintColor) {
        applyIcon(iconImageView, R.drawable.selector_default_search, tintColor);
    }

    private void applyIcon(ImageView iconImageView, @DrawableRes int iconResId, int tintColor) {
        AppUtils.setIconWithTint(iconImageView, iconResId, tintColor);
    }

    /**
     * Fills the info line with the subscriber count and the post count joined by a middle dot,
     * each number passed through AppUtils.formatCount. The post count also selects the plural form
     * of posts_count, so a count of 1 picks the singular text. The line is hidden when the
     * subscriber count is negative and shown otherwise. Its only caller passes a subreddit it has
     * already checked for null.
     */
    private void bindSubredditInfo(@Nullable SubredditModel subreddit) {
        if (infoTv == null) {
            return;
        }

        String subscribersStr = infoTv.getContext().getString(R.string.subscribers, AppUtils.formatCount(subreddit.getSubscribers2()));
        int postCount = subreddit.getPostCount();
        String postCountStr = infoTv.getContext().getResources().getQuantityString(R.plurals.posts_count, postCount, AppUtils.formatCount(postCount));

        String description = subscribersStr + " · " + postCountStr;
        infoTv.setText(description);
        infoTv.setVisibility(subreddit.getSubscribers2() < 0 ? View.GONE : View.VISIBLE);
    }

    private void setSearchIcon(ImageView iconImageView, int tintColor) {
        applyIcon(iconImageView, R.drawable.selector_default_lemmy, tintColor);
    }

    private void setSubredditIcon(ImageView iconImageView, int tintColor) {
        applyIcon(iconImageView, R.drawable.selector_default_globe, tintColor);
    }

    private void setUserIcon(ImageView iconImageView, int tintColor) {
        applyIcon(iconImageView, R.drawable.selector_default_person, tintColor);
    }

    private void setPostIcon(ImageView iconImageView, int tintColor) {
        applyIcon(iconImageView, R.drawable.selector_post_selected, tintColor);
    }


    /**
     * Delegates to AppUtils.setSubscriptionIcon with the Glide manager, unlike the other icon
     * helpers, which set a tinted drawable resource.
     */
    private void loadIcon(ImageView iconImageView, SubscriptionViewModel subscription, final RequestManager requestManager) {
        AppUtils.setSubscriptionIcon(iconImageView, subscription, requestManager);
    }

    private void setLinkIcon(ImageView iconImageView, int tintColor) {
        applyIcon(iconImageView, R.drawable.selector_default_link, tintColor);
    }

    private void setCommentIcon(ImageView iconImageView, int tintColor) {
        applyIcon(iconImageView, R.drawable.selector_comment_description, tintColor);
    }

    /**
     * Shows the active-account count from getAccountsActive, yet its visibility follows the
     * subscriber count: a negative subscriber count hides the line.
     */
    private void bindUserInfo(@Nullable SubredditModel subreddit) {
        if (infoTv == null) {
            return;
        }

        String activeUsersStr = infoTv.getContext().getString(R.string.accounts_active, AppUtils.formatNumber(subreddit.getAccountsActive()));
        infoTv.setText(activeUsersStr);
        infoTv.setVisibility(subreddit.getSubscribers2() < 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The holder is recycled, so any state left from an earlier item must be reset or overwritten
     * here. Types 0, 1, 2, 10, 3, 16, 23, 8, 11, 18 and 20 add spans to searchTextView that the
     * render call at the end draws; types 4, 5, 14 and 15 set a finished Spannable and return
     * before it. Any other type renders no spans and keeps the search placeholder icon.
     */
    public void bind(final SearchItem model, final RequestManager requestManager) {

        final Context context = itemView.getContext();
        this.model = model;

        final String value = model.getText();
        final int type = model.getType();
        // Resolve theme colors
        int textColor = ThemeUtils.resolveAttr(R.attr.textColorPrimary, itemView.getContext());
        int contrastColor = ThemeUtils.resolveAttr(R.attr.textColorHighlight, itemView.getContext());
        // The card background color serves as the tint for every resource icon set below.
        int tintColor = ThemeUtils.getCardBackground(itemView.getContext());

        if (icon != null) {
            // Cancels any Glide load still pending for this recycled icon before showing the
            // placeholder, so an image meant for an earlier item cannot arrive later.
            requestManager.clear(icon);
            icon.setImageDrawable(ResourceUtils.getDrawable(icon.getContext(), R.drawable.ic_lemmy_search));
        }

        if (favoriteIv != null) {
            favoriteIv.setVisibility(View.GONE);
        }

        if (searchTextView != null) {
            // Drops the spans of the previous item; without this the new spans would be appended
            // to the old text.
            searchTextView.clear();

            /**
             * Searching for:
             */
            if (type == 0 || type == 1) {

                // Both types show a plain prefix and then the value in bold; only the prefix
                // string differs.
                if (type == 0) {
                    searchTextView.addSpan(new BabushkaText.Span.Builder(context.getString(R.string.search_searching_instance_prefix) + " ")
                            .setColor(textColor)
                            .build());
                    searchTextView.addSpan(new BabushkaText.Span.Builder(value)
                            .setStyle(Typeface.BOLD)
                            .setColor(textColor)
                            .build());
                } else {
                    searchTextView.addSpan(new BabushkaText.Span.Builder(context.getString(R.string.search_searching_subreddit_prefix) + " ")
                            .setColor(textColor)
                            .build());
                    searchTextView.addSpan(new BabushkaText.Span.Builder(value)
                            .setStyle(Typeface.BOLD)
                            .setColor(textColor)
                            .build());
                }

                // Type 1 names the feed it searches in only when a feed is attached, while type 0
                // always shows the feeds prefix.
                if (infoTv != null && type == 1 && model.getFeed() != null) {
                    String infoMessage = context.getString(R.string.search_in_group_prefix) + " " + AppUtils.getDisplayName(context, model.getFeed());
                    infoTv.setText(infoMessage);
                    infoTv.setVisibility(View.VISIBLE);
                }

                if (infoTv != null && type == 0) {
                    String infoMessage = context.getString(R.string.search_in_feeds_prefix);
                    infoTv.setText(infoMessage);
                    infoTv.setVisibility(View.VISIBLE);
                }

                if (icon != null) {
                    setSearchIcon(icon, tintColor);
                }
            }

            /**
             * Searching posts for
             */
            if (type == 2 || type == 10) {
                // Only types 2 and 10 reach here, and each replaces this empty prefix with its own
                // string.
                String prefix = "";
                if (type == 2) {
                    prefix = context.getString(R.string.search_posts_prefix);
                }
                if (type == 10) {
                    prefix = context.getString(R.string.search_feed_posts_prefix);
                }

                searchTextView.addSpan(new BabushkaText.Span.Builder(prefix + " ")
                        .setColor(textColor)
                        .build());
                searchTextView.addSpan(new BabushkaText.Span.Builder(value)
                        .setStyle(Typeface.BOLD)
                        .setColor(textColor)
                        .build());

                if (icon != null) {
                    setPostIcon(icon, tintColor);
                }
            }

            /**
             * Searching subreddits for
             */
            if (type == 3) {
                searchTextView.addSpan(new BabushkaText.Span.Builder(context.getString(R.string.search_subreddits_prefix) + " ")
                        .setColor(textColor)
                        .build());
                searchTextView.addSpan(new BabushkaText.Span.Builder(value)
                        .setStyle(Typeface.BOLD)
                        .setColor(textColor)
                        .build());

                if (icon != null) {
                    setSubredditIcon(icon, tintColor);
                }
            }

            /**
             * Searching comments for
             */
            if (type == 16) {
                searchTextView.addSpan(new BabushkaText.Span.Builder(context.getString(R.string.search_comments_prefix) + " ")
                        .setColor(textColor)
                        .build());
                searchTextView.addSpan(new BabushkaText.Span.Builder(value)
                        .setStyle(Typeface.BOLD)
                        .setColor(textColor)
                        .build());

                if (icon != null) {
                    setCommentIcon(icon, tintColor);
                }
            }

            // Plain text option
            if (type == 23) {
                // Type 23 shows the value in normal weight with no prefix, while type 8 below
                // shows it in bold with the default icon.
                searchTextView.addSpan(new BabushkaText.Span.Builder(value)
                        .setColor(textColor)
                        .build());

                if (icon != null) {
                    setPostIcon(icon, tintColor);
                }
            }

            // Bold text option with the default icon
            if (type == 8) {
                searchTextView.addSpan(new BabushkaText.Span.Builder(value)
                        .setStyle(Typeface.BOLD)
                        .setColor(textColor)
                        .build());

                if (icon != null) {
                    setDefaultIcon(icon, tintColor);
                }
            }

            /**
             * Searching subreddit
             */
            if (type == 5 ||
                    type == 4 ||
                    type == 15 ||
                    type == 14) {

                String subreddit;

                // Bind feed info
                SubscriptionViewModel feed = model.getFeed();
                // These types need a feed: its name comes straight from the feed for other feeds
                // and from AppUtils.getDisplayName otherwise.
                if (feed.isOtherFeed()) {
                    subreddit = feed.getDisplayName();
                } else {
                    subreddit = AppUtils.getDisplayName(itemView.getContext(), feed);
                }

                // Length of the query, or 0 when it is null or empty; it sets the width of the
                // bold match.
                int startQueryIndex = TextUtils.isEmpty(model.getQuery()) ? 0 : model.getQuery().length();

                // check instance
                boolean hasTag = false;
                String text = subreddit;
                String tag = feed.getInstance();
                // The instance is appended after an @ unless it is empty or
                // UserTextFormatter.isCurrentUser accepts it; for name pics and instance inst the
                // text becomes pics@inst.
                if (!TextUtils.isEmpty(tag) && !UserTextFormatter.isCurrentUser(tag)) {
                    text = subreddit + "@" + tag;
                    hasTag = true;
                }

                Spannable str = new SpannableString(text);

                // Bolds the query where StringHelper.indexOf finds it in the name and keeps the
                // rest of the name normal. Example: name pics, query pi, match at 0 gives bold
                // over 0 to 2 and normal over 2 to 4. When indexOf returns -1 no style spans are
                // added, and the ranges never reach past the name into the instance suffix.
                int startNameIndex = StringHelper.indexOf(subreddit, model.getQuery());
                if (startNameIndex != -1) {
                    str.setSpan(new StyleSpan(Typeface.NORMAL), 0, startNameIndex, 33);
                    str.setSpan(new StyleSpan(Typeface.BOLD), startNameIndex, startNameIndex + startQueryIndex, 33);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), startNameIndex + startQueryIndex, subreddit.length(), 33);
                }

                if (hasTag) {
                    // Colors only the @instance suffix, from the end of the name to the end of the
                    // text, with the highlight color.
                    str.setSpan(new ForegroundColorSpan(contrastColor), subreddit.length(), text.length(), 33);
                }

                searchTextView.setText(str);

                // Only type 14 with a subreddit hides the description.
                if (type == 14 && model.getSubreddit() != null) {
                    hideDescription(model.getSubreddit());
                }

                if (icon != null) {
                    // Icon source order: the subreddit wrapped in a new SubscriptionViewModel,
                    // then the feed, then a tinted post icon. Type 4 sets a fixed color on the
                    // feed view model itself before loading, so the change stays on that object.
                    if (model.getSubreddit() != null) {
                        loadIcon(icon, new SubscriptionViewModel(model.getSubreddit()), requestManager);
                    } else if (model.getFeed() != null) {
                        SubscriptionViewModel viewModel = model.getFeed();
                        if (type == 4) {
                            viewModel.setColor("#24a0ed");
                        }

                        loadIcon(icon, viewModel, requestManager);
                    } else {
                        setPostIcon(icon, tintColor);
                    }
                }

                if (favoriteIv != null) {
                    // The favorite marker appears only for a logged-in account and a feed whose
                    // isCasual is true; otherwise it stays hidden as set at the start of bind.
                    boolean loggedIn = AccountDataManager.peekInstance().isLoggedIn();
                    favoriteIv.setVisibility(loggedIn && feed.isCasual() ? View.VISIBLE : View.GONE);
                }

                /**
                 *  Bind info
                 */
                if (infoTv != null) {
                    // With a subreddit attached, an unread feed shows the active-account line and
                    // any other feed the subscriber and post line; without one the info line is
                    // hidden.
                    if (model.getSubreddit() != null) {
                        if (feed.isUnread()) {
                            bindUserInfo(model.getSubreddit());
                        } else {
                            bindSubredditInfo(model.getSubreddit());
                        }
                    } else {
                        infoTv.setVisibility(View.GONE);
                    }
                }

                // Subreddit rows set their text directly, so the spans are not rendered
                return;
            }


            /**
             * Searching user
             */
            if (type == 11) {
                // Shows the value in normal weight with a person icon; the info line joins the
                // query, the feed name when the feed has one, and the sort and listing label after
                // a middle dot.
                searchTextView.addSpan(new BabushkaText.Span.Builder(value)
                        .setColor(textColor)
                        .build());

                if (icon != null) {
                    setUserIcon(icon, tintColor);
                }

                if (infoTv != null) {
                    String infoMessage = model.getQuery();
                    if (model.getFeed() != null && !TextUtils.isEmpty(model.getFeed().getName())) {
                        infoMessage = infoMessage + " " + context.getString(R.string.search_in_group_prefix) + " " + AppUtils.getDisplayName(context, model.getFeed());
                    }
                    // getSortType and getListingType must hold names of SortType and ListingType
                    // constants, since Enum.valueOf throws IllegalArgumentException for any other
                    // name and NullPointerException for null.
                    SortOption sort = new SortOption(SortType.valueOf(model.getSortType()));
                    ListingTypeOption listing = new ListingTypeOption(ListingType.valueOf(model.getListingType()));
                    infoMessage = infoMessage + " · " + AppUtils.getSortAndListingLabel(context, sort, listing);

                    infoTv.setText(infoMessage);
                    infoTv.setVisibility(View.VISIBLE);
                }
            }

            /*
             * Searching full-text
             */
            if (type == 18 || type == 20) {
                // Here the query is the bold title and the item's text moves to the info line.
                searchTextView.addSpan(new BabushkaText.Span.Builder(model.getQuery())
                        .setColor(textColor)
                        .setStyle(Typeface.BOLD)
                        .build());


                if (icon != null) {
                    setLinkIcon(icon, tintColor);
                }

                if (infoTv != null) {
                    infoTv.setText(value);
                    infoTv.setVisibility(View.VISIBLE);
                }

                // The subreddit view is shown only when the item carries a subreddit and is hidden
                // otherwise, so a recycled row does not keep an old one.
                if (subredditCustomView != null) {
                    SubredditModel subredditModel = model.getSubreddit();
                    if (subredditModel != null) {
                        subredditCustomView.setSubreddit(subredditModel);
                        subredditCustomView.setVisibility(View.VISIBLE);
                    } else {
                        subredditCustomView.setVisibility(View.GONE);
                    }
                }

                if (thumbnail != null) {
                    SubmissionModel submissionModel = model.getSubmission();

                    // Type 18 takes the preferred thumbnail, while type 20 uses
                    // getDisplayText(true) as the image address instead; with no submission the
                    // address is empty and the view is hidden.
                    String thumbnailUrl = submissionModel != null ? submissionModel.getPreferredThumbnail(true) : "";
                    if (type == 20) {
                        thumbnailUrl = submissionModel != null ? submissionModel.getDisplayText(true) : "";
                    }
                    if (!TextUtils.isEmpty(thumbnailUrl)) {
                        thumbnail.setVisibility(View.VISIBLE);

                        // Center-crops the image, then rounds all four corners with radius 10 and
                        // margin 0; a failed load shows selector_icon_default.
                        MultiTransformation<Bitmap> requestOptions = new MultiTransformation<>(
                                new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));
                        ImageLoader.with(thumbnail)
                                .load(thumbnailUrl)
                                .transform(requestOptions)
                                .error(R.drawable.selector_icon_default)
                                .into(thumbnail);
                    } else {
                        thumbnail.setVisibility(View.GONE);
                    }

                }
            }

            // Draws the spans collected by the branches above.
            searchTextView.render();
        }
    }

    /**
     * Hides the info line outside bind; a later bind may show it again.
     */
    public void hideInfo() {
        if (infoTv != null) {
            infoTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOptionClicked(model);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onOptionLongClicked(model);

            return true;
        }

        return false;
    }

    /**
     * Callback pair that receives the SearchItem of the pressed row.
     */
    public interface OnOptionClickListener {
        void onOptionLongClicked(SearchItem searchItem);

        void onOptionClicked(SearchItem searchItem);
    }
}
