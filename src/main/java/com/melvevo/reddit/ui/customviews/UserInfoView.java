/*
 * A profile header view that fills a banner, an avatar or snoovatar, a handle, a display name, a
 * markdown bio, a stats line and a second info line. It takes its data from either a Reddit
 * Account (setAccount) or a PersonModel (setPersonView). Construction inflates the layout, binds
 * the children with ButterKnife, colours them from the theme and wires image taps to the stored
 * URLs. setImages records those URLs and picks which image views show; the private setters each
 * write one text view and fade it in. In setAccount each section has its own try block, so a
 * failure only logs and the later sections still run.
 */
package com.melvevo.reddit.ui.customviews;

import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.avatars.UserTextFormatter;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.ThemeUtils;
import html.HtmlUtils;
import logging.Logger;
import markwon.MarkdownRenderer;
import compat.ResourceUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;

import java.util.Date;

import net.dean.jraw.models.Account;
import net.dean.jraw.models.Subreddit;

public class UserInfoView extends RelativeLayout {

    @BindView(R.id.user_info_images)
    ViewGroup imagesView;

    @BindView(R.id.user_info_banner)
    ImageView bannerIv;

    @BindView(R.id.user_info_icon)
    ImageView iconIv;

    @BindView(R.id.user_info_snoo_icon)
    ImageView snooIv;

    @BindView(R.id.user_info_username)
    TextView usernameTv;

    @BindView(R.id.user_info_display_name)
    TextView displayNameTv;

    @BindView(R.id.user_info_stats)
    TextView statsTv;

    @BindView(R.id.user_info_coins)
    TextView coinsTv;

    @BindView(R.id.user_info_public_description)
    LinkTextView publicDescriptionTv;

    /**
     * Read from the theme during inflation. Used for the stats and coins text and for the handle
     * built in setUsername(PersonModel).
     */
    private int accentColor;

    /**
     * These hold the tap targets set by setImages. They stay null until it runs, so earlier taps
     * do nothing.
     */
    private String iconUrl;
    private String bannerUrl;

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_info_view, this);
        // ButterKnife.bind must follow inflate, because the bound views are looked up among the
        // children that inflate just added.
        ButterKnife.bind(this);

        final int rawTextColor = ThemeUtils.getToolbarStyle(getContext());
        accentColor = ThemeUtils.getPopupMenuStyle(getContext());

        usernameTv.setTextColor(rawTextColor);
        displayNameTv.setTextColor(rawTextColor);
        publicDescriptionTv.setTextColor(rawTextColor);
        publicDescriptionTv.setLinkClickedListener(new UrlLinkHandler(getContext()));
        publicDescriptionTv.setLinkLongClickedListener(new LinkHandler(getContext()), false);

        statsTv.setTextColor(accentColor);
        coinsTv.setTextColor(accentColor);
        AppUtils.tintCompoundDrawables(coinsTv, accentColor);

        // The snoovatar and the plain icon both open iconUrl, which setImages points at the
        // snoovatar whenever one exists.
        snooIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openIconLink();
            }
        });

        iconIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openIconLink();
            }
        });

        bannerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBannerLink();

            }
        });
    }

    private void openIconLink() {
        // A null or empty URL means no icon was set, so the tap is ignored.
        if (!TextUtils.isEmpty(iconUrl)) {
            // Open the link
            AppUtils.openPostFromUrl(getContext(), iconUrl);
        }
    }

    private void openBannerLink() {
        if (!TextUtils.isEmpty(bannerUrl)) {
            // Open the link
            AppUtils.openPostFromUrl(getContext(), bannerUrl);
        }
    }

    private boolean isCurrentUser(Account account) {
        // Compares the account's full name with the signed-in username. A null account or an empty
        // name counts as not the current user.
        return (account != null && !TextUtils.isEmpty(account.getFullName()) && account.getFullName().equals(AccountDataManager.peekInstance().getUsername()));
    }

    private void setCoins(String coinsText) {
        // The null check covers calls made after the binding's unbind has cleared the view fields.
        if (coinsTv != null) {
            coinsTv.setText(coinsText);
            AppUtils.fadeIn(coinsTv);
        }
    }

    private void setDisplayName(String displayName) {
        if (displayNameTv != null) {
            displayNameTv.setText(displayName);
            AppUtils.fadeIn(displayNameTv);
        }
    }

    private void setPublicDescription(String description) {
        if (publicDescriptionTv != null) {
            // A new renderer is built on each call and renders the markdown into the link-aware
            // text view.
            new MarkdownRenderer(getContext(), com.bumptech.glide.Glide.with(getContext())).setMarkdown(publicDescriptionTv, description);
            AppUtils.fadeIn(publicDescriptionTv);
        }
    }

    private void setStats(String statsText) {
        if (statsTv != null) {
            statsTv.setText(statsText);
            AppUtils.fadeIn(statsTv);
        }
    }

    public void setImages(String icon, String banner, String snoovatar) {
        // The snoovatar wins over the icon for both display and tap target. With icon "a" and
        // snoovatar "b", iconUrl is "b"; with an empty snoovatar, it is "a".
        iconUrl = !TextUtils.isEmpty(snoovatar) ? snoovatar : icon;
        bannerUrl = banner;

        if (!TextUtils.isEmpty(snoovatar)) {
            iconIv.setVisibility(GONE);
            snooIv.setVisibility(VISIBLE);
            imagesView.setVisibility(VISIBLE);

            ImageLoader.with(this)
                    .load(snoovatar)
                    .into(snooIv);
        } else if (!TextUtils.isEmpty(icon)) {
            snooIv.setVisibility(GONE);
            iconIv.setVisibility(VISIBLE);
            iconIv.setBackgroundColor(Color.WHITE);
            imagesView.setVisibility(VISIBLE);

            ImageLoader.with(this)
                    .load(icon)
                    .into(iconIv);
        } else {
            // With neither image, only the icon is hidden; snooIv and imagesView keep whatever
            // visibility they had before.
            iconIv.setVisibility(GONE);
        }

        // Banner
        if (!TextUtils.isEmpty(banner)) {
            bannerIv.setVisibility(VISIBLE);
            imagesView.setVisibility(VISIBLE);

            ImageLoader.with(this)
                    .load(banner)
                    .into(bannerIv);
        } else {
            // Default header
            bannerIv.setImageDrawable(ResourceUtils.getDrawable(bannerIv.getContext(), R.drawable.sideremove_background));
            // The banner view is visible in both branches. With no banner URL, bannerUrl is empty
            // as well, so a tap on the default header does nothing.
            bannerIv.setVisibility(VISIBLE);
        }
    }

    /**
     * account must be non-null. The username is set outside any try block, so a null account
     * throws before any other section runs.
     */
    public void setAccount(Account account) {
        setUsername(account.getFullName());

        try {
            if (account.data("coins") != null) {
                // Coins show only when the count is positive. The text is set directly, without a
                // fade, and a zero count leaves the view's visibility as the layout defines it.
                long coins = account.data("coins", Long.class);

                if (coins > 0) {
                    coinsTv.setText(AppUtils.formatNumber(coins));
                    coinsTv.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.log("Error getting coins");
        }

        // Images
        try {
            if (account.getSubreddit() != null) {
                Subreddit subreddit = account.getSubreddit();

                String snoovatarText = HtmlUtils.unescape(account.data("snoovatar_img"));
                String iconText = HtmlUtils.unescape(subreddit.getIconImage());
                String bannerText = HtmlUtils.unescape(subreddit.getBannerImage());
                String titleText = HtmlUtils.unescape(subreddit.getTitle());
                String descText = HtmlUtils.unescape(subreddit.getPublicDescription());

                // The placeholder replaces the icon only when all four hold: the NSFW setting is
                // off, the profile is NSFW, it is not the signed-in user, and there is no
                // snoovatar. In that case setImages is skipped, so the banner and the tap URLs
                // stay unchanged.
                if (!SettingsUtils.getInstance().isNsfwPref() && AppUtils.isNsfw(subreddit) && !isCurrentUser(account) && TextUtils.isEmpty(snoovatarText)) {
                    iconIv.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.side_nav_bar_wrong));
                } else {
                    setImages(iconText, bannerText, snoovatarText);
                }

                if (!TextUtils.isEmpty(titleText)) {
                    setDisplayName(titleText);
                }

                if (!TextUtils.isEmpty(descText)) {
                    setPublicDescription(descText);
                }
            }
        } catch (Exception e) {
            Logger.log("Error getting user images");
        }

        // Premium
        try {
            account.data("is_gold");
        } catch (Exception e) {
            Logger.log("Error getting user premium");
        }

        // Stats
        try {
            Integer commentKarma = account.getCommentKarma();
            Integer linkKarma = account.getLinkKarma();

            // Null karma values count as 0. Comment, link, awarder and awardee karma are summed:
            // 10, 20, null and 5 give 35 before formatting.
            int postKarma = commentKarma == null ? 0 : commentKarma;
            int commentKarma1 = linkKarma == null ? 0 : linkKarma;
            String totalKarma = AppUtils.formatNumber(postKarma + commentKarma1 + (account.getAwarderKarma() == null ? 0 : account.getAwarderKarma()) + (account.getAwardeeKarma() == null ? 0 : account.getAwardeeKarma()));

            // Cake day
            String cakeDayfull = "";
            // The date is formatted as a medium date for the device locale, and only when
            // created_utc is present in the raw data.
            if (account.data("created_utc") != null) {
                Date date = account.getCreated();
                AppUtils.formatRelativeTime(date.getTime());
                java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(getContext());
                cakeDayfull = dateFormat.format(date);
            }

            String subscribersCount = "";
            if (account.getSubreddit() != null) {
                Subreddit subreddit = account.getSubreddit();
                if (subreddit.data("subscribers") != null) {
                    Long subscribers = subreddit.getSubscriberCount();
                    if (subscribers != null) {
                        subscribersCount = AppUtils.formatNumber(subscribers);
                    }
                }
            }

            StringBuilder statsBuilder = new StringBuilder();

            // Only non-empty parts are added, joined by " · ". Karma and subscribers with no date
            // give "<karma> · <subscribers>".
            if (!TextUtils.isEmpty(totalKarma)) {
                statsBuilder.append(getContext().getString(R.string.user_stats_karma, totalKarma));
            }

            if (!TextUtils.isEmpty(cakeDayfull)) {
                if (!TextUtils.isEmpty(statsBuilder)) {
                    statsBuilder.append(" · ");
                }
                statsBuilder.append(cakeDayfull);
            }

            // A formatted subscriber count of "0" is left out of the line.
            if (!TextUtils.isEmpty(subscribersCount) && !"0".equals(subscribersCount)) {
                if (!TextUtils.isEmpty(statsBuilder)) {
                    statsBuilder.append(" · ");
                }
                statsBuilder.append(getContext().getString(R.string.user_stats_subscribers, subscribersCount));
            }

            if (!TextUtils.isEmpty(statsBuilder)) {
                setStats(statsBuilder.toString());
            }

        } catch (Exception e) {
            Logger.log("Error getting user stats");
        }
    }

    /**
     * Falls back to the person's name when the display name is empty. The empty snoovatar argument
     * makes setImages use the avatar as the icon.
     */
    public void setPersonView(PersonModel person) {

        String displayName = person.getDisplayName();

        if (!TextUtils.isEmpty(displayName)) {
            setDisplayName(displayName);
        } else {
            setDisplayName(person.getName());
        }

        setUsername(person);

        String avatarText = person.getAvatar();
        String bannerText = person.getBanner();
        String descText = person.getBio();

        setImages(avatarText, bannerText, "");

        if (!TextUtils.isEmpty(descText)) {
            setPublicDescription(descText);
        }

        // Stats
        int commentKarma = person.getCommentScore();
        int postKarma = person.getPostScore();
        AppUtils.formatNumber(commentKarma + postKarma);
        int postCount = person.getPostCount();
        int commentCount = person.getCommentCount();

        // The plural resources choose wording by count, and the stats line always holds both the
        // post count and the comment count.
        String postCountText = getResources().getQuantityString(R.plurals.quantity_posts_title, postCount, postCount);
        String commentCountText = getResources().getQuantityString(R.plurals.quantity_comments_title, commentCount, commentCount);

        StringBuilder statsBuilder = new StringBuilder();
        statsBuilder.append(postCountText);
        statsBuilder.append(" · ");
        statsBuilder.append(commentCountText);


        if (!TextUtils.isEmpty(statsBuilder)) {
            setStats(statsBuilder.toString());
        }

        // The coins text view is reused here for the values from getMediumPublishedDate and
        // getFormattedPublished, joined by " · " when both are present.
        StringBuilder coinsBuilder = new StringBuilder();
        String age = person.getFormattedPublished();

        // Cake day
        coinsBuilder.append(person.getMediumPublishedDate(getContext()));

        if (!TextUtils.isEmpty(age)) {
            if (!TextUtils.isEmpty(coinsBuilder)) {
                coinsBuilder.append(" · ");
            }
            coinsBuilder.append(age);
        }

        if (!TextUtils.isEmpty(coinsBuilder)) {
            setCoins(coinsBuilder.toString());
        }
    }

    /**
     * Sets plain text; the PersonModel overload instead formats the handle with the accent colour.
     */
    public void setUsername(String username) {
        if (usernameTv != null) {
            usernameTv.setText(username);
            AppUtils.fadeIn(usernameTv);
        }
    }

    public void setUsername(PersonModel person) {
        if (usernameTv != null) {
            CharSequence handle = UserTextFormatter.formatPersonHandle(person, accentColor);
            usernameTv.setText(handle);
            AppUtils.fadeIn(usernameTv);
        }
    }

}
