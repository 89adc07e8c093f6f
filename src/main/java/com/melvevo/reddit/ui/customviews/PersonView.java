/*
 * Shows a user or person as a username line with an optional avatar and an optional info line.
 * Which layout is inflated, and how the line behaves, depends on options. They come either from
 * XML attributes or, in the layout constructor, stay at their false defaults. initViews resolves
 * the theme's author text color, and setPerson and setUser pass it to the name formatters. Both
 * entry points then route through setName, setInfo and setAvatar, which skip any view the chosen
 * layout lacks.
 */
package com.melvevo.reddit.ui.customviews;

import app.avatars.UserTextFormatter;
import app.styleable.StyleableAttributes;
import app.util.AppConstants;
import app.util.ThemeUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;

public class PersonView extends RelativeLayout {

    // Views
    @BindView(R.id.person_username)
    TextView usernameTv;

    @Nullable
    @BindView(R.id.person_avatar)
    AvatarImageView userAvatarIv;

    @Nullable
    @BindView(R.id.person_info)
    TextView userInfoTv;

    // Options

    private boolean hideAvatarIfEmpty;
    /**
     * All three options stay false unless readAttributes sets them.
     */
    private boolean showInfo;
    private boolean tintUsername;

    /**
     * The default layout applies only if neither constructor supplies a layout.
     */
    private int layoutRes = R.layout.custom_view_p;

    /**
     * The gray default holds only until initViews, which both constructors call, replaces it with
     * the theme color.
     */
    private int textColor = AppConstants.grayColor;

    /**
     * With this constructor no attributes are read. Info stays hidden, the avatar always shows,
     * and the username is not tinted.
     */
    public PersonView(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
        initViews();
    }

    public PersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Indices read are 3 for the layout, 4 for showInfo, 1 for hideAvatarIfEmpty and 0 for
        // tintUsername. They must be read before initViews because the layout and the tint are
        // used there.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.attrGroup19, 0, 0);
        layoutRes = a.getResourceId(3, R.layout.custom_view_p);
        showInfo = a.getBoolean(4, false);
        hideAvatarIfEmpty = a.getBoolean(1, false);
        tintUsername = a.getBoolean(0, false);
        a.recycle();

        initViews();
    }

    private void initViews() {
        inflate(getContext(), layoutRes, this);
        ButterKnife.bind(this);

        textColor = ThemeUtils.resolveAttr(R.attr.commentAuthorTextColor, getContext());

        if (tintUsername) {
            usernameTv.setTextColor(ThemeUtils.getSecondaryColor(getContext()));
        }
    }

    private void setAvatar(String avatarUrl, RequestManager requestManager, int defaultImage) {
        if (userAvatarIv == null) return;

        userAvatarIv.loadAvatar(avatarUrl, requestManager, defaultImage);
        // The avatar hides only when the URL is empty and hideAvatarIfEmpty is on. For example,
        // with an empty URL and the option on, it is GONE. loadAvatar still runs first with the
        // default icon.
        userAvatarIv.setVisibility(!TextUtils.isEmpty(avatarUrl) || !hideAvatarIfEmpty ? VISIBLE : GONE);
    }

    public void setPerson(PersonModel person, RequestManager requestManager) {
        setName(UserTextFormatter.formatPerson(person, textColor));
        // The info line joins the plural comment count, a middle dot, and the formatted published
        // text.
        setInfo(getResources().getQuantityString(R.plurals.comments_plural, person.getCommentCount(), person.getCommentCount()) + " \u00b7 " + person.getFormattedPublished());

        loadPersonAvatar(person, requestManager);
    }

    public void setUser(User user, RequestManager requestManager) {
        setName(UserTextFormatter.formatUser(user, textColor));
        // Passing an empty string collapses the info line, so a view reused from setPerson drops
        // the old text.
        setInfo("");

        loadUserAvatar(user, requestManager);
    }

    public void loadPersonAvatar(PersonModel person, RequestManager requestManager) {
        setAvatar(person.getAvatar(), requestManager, UserTextFormatter.getPersonIconRes(person));
    }

    public void loadUserAvatar(User user, RequestManager requestManager) {
        setAvatar(user.avatar, requestManager, UserTextFormatter.getUserIconRes(user));
    }

    public void setIcon(int iconRes) {
        if (userAvatarIv == null) return;

        userAvatarIv.setIcon(iconRes);
    }

    public void setInfo(CharSequence info) {
        if (userInfoTv == null) return;

        // With showInfo off, the line is hidden whatever text is passed.
        if (!showInfo) {
            userInfoTv.setVisibility(GONE);
            return;
        }

        userInfoTv.setText(info);
        userInfoTv.setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
    }

    /**
     * There is no null check because the username view is a required binding.
     */
    public void setName(CharSequence name) {
        usernameTv.setText(name);
    }

    public void setName(@StringRes int resId) {
        usernameTv.setText(resId);
    }
}
