/*
 * Renders one subreddit into a layout chosen by a constructor argument or a styled attribute,
 * where every view except the name may be absent. setSubreddit runs one setter per part, and each
 * setter returns early when its view is missing. The banner prefers a loaded image and falls back
 * to a solid color or a transparent background under a default icon. The image is skipped for NSFW
 * subreddits unless the NSFW preference is on, and headType, from an attribute or setHeadType,
 * picks the display name or the plain name.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.account.ImageLoader;
import app.avatars.UserTextFormatter;
import compat.ResourceUtils;
import app.settings.SettingsUtils;
import app.styleable.StyleableAttributes;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ThemeUtils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;

public class SubredditCustomView extends RelativeLayout {

    @BindView(R.id.name_tv)
    TextView nameTv;
    @Nullable
    @BindView(R.id.icon_iv)
    ImageView iconIv;
    @Nullable
    @BindView(R.id.banner_iv)
    ImageView bannerIv;
    @Nullable
    @BindView(R.id.nsfw_tv)
    TextView nsfwTv;
    @Nullable
    @BindView(R.id.type_tv)
    TextView typeTv;
    @Nullable
    @BindView(R.id.info_tv)
    TextView infoTv;

    private int layoutResId = R.layout.custom_subreddit_submission;
    /**
     * 0 shows the display name and 1 the plain name; other values fall back to the display name.
     */
    private int headType;

    /**
     * Muted text color passed to the name formatter; initView replaces the constant with the theme
     * attribute.
     */
    private int defaultColor = AppConstants.grayColor;

    public SubredditCustomView(Context context, int layoutId) {
        super(context);
        this.layoutResId = layoutId;
        initView();
    }

    /**
     * layoutResId must be set before this runs, since inflation reads it only here.
     */
    private void initView() {
        inflate(getContext(), layoutResId, this);
        // Bind views using ButterKnife
        ButterKnife.bind(this);

        // Color
        defaultColor = ThemeUtils.resolveAttr(R.attr.app_color_text_muted, getContext());
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(
                attrs, StyleableAttributes.subredditCustomView, 0, 0);
        // Attribute index 0 is the layout and index 1 the head type, both read before initView
        // inflates.
        layoutResId = styledAttributes.getResourceId(0, R.layout.custom_subreddit_submission);
        headType = styledAttributes.getInt(1, 0);

        styledAttributes.recycle();
        initView();
    }

    public SubredditCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void loadBanner(ImageView imageView, String url) {
        ImageLoader.with(this)
                .load(url)
                .centerCrop()
                .into(imageView);
    }

    private void resetBanner() {
        if (bannerIv != null) {
            // Color 0 leaves the background transparent under the default icon.
            setPlaceholder(bannerIv, 0);
        }
    }

    private void setPlaceholder(ImageView imageView, int color) {
        imageView.setBackgroundColor(color);

        imageView.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.defaulticon));
    }

    private void setBanner(SubredditModel subreddit) {
        if (bannerIv == null) {
            return;
        }

        // An NSFW subreddit with a banner but the preference off falls through to the color
        // placeholder, not the image.
        if (subreddit.hasBanner()) {
            if (!subreddit.isNsfw() || SettingsUtils.getInstance().isNsfwPref()) {
                loadBanner(bannerIv, subreddit.getBanner());
                return;
            }
        }

        if (subreddit.hasColor()) {
            // The color string must be one Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            setPlaceholder(bannerIv, Color.parseColor(subreddit.getColor()));
        } else {
            resetBanner();
        }
    }

    private void setIcon(SubredditModel subreddit) {
        if (iconIv != null) {
            AppUtils.setSubredditIcon(iconIv, subreddit, ImageLoader.with(this));
        }
    }

    /**
     * Joins the subscriber count, the post count and the creation date with a middle dot; a
     * negative count or a non-positive creation time drops that part. With no subscriber count,
     * for example, the text starts at the post count with no leading dot, and an empty result
     * hides the view.
     */
    private void setInfo(SubredditModel subreddit) {
        if (infoTv == null) return;

        String info = "";

        // Size
        if (subreddit.getSubscribers2() >= 0) {
            info = getContext().getString(R.string.subs, AppUtils.formatCount(subreddit.getSubscribers2()));
        }

        // Posts
        if (subreddit.getPostCount() >= 0) {
            int postCount = subreddit.getPostCount();
            // The plural form is chosen from the raw count, while the number shown is the
            // formatted one.
            String posts = getContext().getResources().getQuantityString(R.plurals.posts, postCount, AppUtils.formatCount(postCount));
            if (!TextUtils.isEmpty(info)) {
                info = info + " \u00b7 ";
            }
            info = info + posts;
        }

        // Created
        if (subreddit.getCreatedUtc() > 0) {
            if (!TextUtils.isEmpty(info)) {
                info = info + " \u00b7 ";
            }
            info = info + subreddit.getCreatedDate();
        }

        infoTv.setText(info);
        infoTv.setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
    }

    private void setName(SubredditModel subreddit) {
        if (nameTv == null) {
            return;
        }

        // Starts from the display name, so any head type other than 1 shows it.
        String name = subreddit.getDisplayName();
        if (headType == 0) {
            name = subreddit.getDisplayName();
        } else if (headType == 1) {
            name = subreddit.getName();
        }

        nameTv.setText(UserTextFormatter.formatOptionalHandle(name, subreddit.getInstance(), defaultColor));
    }

    private void setNsfw(SubredditModel subreddit) {
        if (nsfwTv == null) return;

        nsfwTv.setVisibility(subreddit.isNsfw() ? VISIBLE : GONE);
    }

    private void setType(SubredditModel subreddit) {
        if (typeTv == null) return;

        // Codes 0 to 4 map to labels; any other code leaves the text empty, but because it is
        // non-zero the label is still made visible.
        int subredditType = subreddit.getTypeCode();
        String type = "";
        switch (subredditType) {
            case 0:
                type = getContext().getString(R.string.subreddit_type_public);
                break;
            case 1:
                type = getContext().getString(R.string.subreddit_type_private);
                break;
            case 2:
                type = getContext().getString(R.string.subreddit_type_restricted);
                break;
            case 3:
                type = getContext().getString(R.string.subreddit_type_gold_restricted);
                break;
            case 4:
                type = getContext().getString(R.string.subreddit_type_archived);
                break;
        }
        typeTv.setText(type);
        // The public type (0) keeps the label hidden
        typeTv.setVisibility(subreddit.getTypeCode() != 0 ? VISIBLE : GONE);
    }

    /**
     * Takes effect on the next setSubreddit; the name already shown is not redrawn.
     */
    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public void setSubreddit(SubredditModel subreddit) {
        // subreddit must not be null; the setters share no state, so their order does not change
        // the result.
        setName(subreddit);
        setIcon(subreddit);
        setBanner(subreddit);
        setInfo(subreddit);
        setNsfw(subreddit);
        setType(subreddit);
    }

}
