/*
 * Row view showing an instance's name, domain and icon. The constructor reads the XML attributes
 * before inflating, because the layout resource comes from them; setup then inflates and binds the
 * views that the setters use. bind fills the name, info and avatar from an instance model.
 * loadAvatar falls back to a built-in icon when there is no URL.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import app.styleable.StyleableAttributes;
import app.util.AppConstants;
import app.util.ThemeUtils;

import compat.ResourceUtils;

import com.melvevo.reddit.R;
import com.melvevo.lemmy.ui.instance.InstanceModel;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class InstanceView extends RelativeLayout {

    /**
     * Resources
     */
    private int layoutRes = R.layout.view_user_row_large;

    /**
     * Views
     */
    @BindView(R.id.item_user_tv)
    TextView usernameTv;
    @BindView(R.id.item_user_avatar_iv)
    ImageView userAvatarIv;
    @BindView(R.id.item_user_info_tv)
    TextView userInfoTv;

    /**
     * Colors
     */
    private int textColor = AppConstants.grayColor;

    /**
     * Attributes
     */
    private boolean showInfo;
    private boolean hideEmptyAvatar;
    private boolean tintUsername;

    public InstanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before any setter: readAttributes ends by calling setup, which inflates the
        // layout and binds the views.
        readAttributes(attrs);
    }

    /**
     * Inflate the layout, bind views and setup initial values
     */
    private void setup() {

        inflate(getContext(), layoutRes, this);
        ButterKnife.bind(this);

        textColor = ThemeUtils.resolveAttr(R.attr.tv_secondary_color, getContext());

        if (tintUsername) {
            usernameTv.setTextColor(ThemeUtils.getSecondaryColor(getContext()));
        }
    }

    /**
     * Retrieve the attributes declared in the XML tag
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttributes.INSTANCE_VIEW, 0, 0);
        // Defaults apply when an attribute is absent: the large row layout, info hidden, the
        // avatar kept, and the name untinted.
        layoutRes = array.getResourceId(3, R.layout.view_user_row_large);
        showInfo = array.getBoolean(4, false);

        hideEmptyAvatar = array.getBoolean(1, false);
        tintUsername = array.getBoolean(0, false);
        array.recycle();

        setup();
    }

    public void loadAvatar(String avatarUrl, RequestManager requestManager) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Clearing the drawable first keeps a recycled view from showing the previous avatar
            // while the new one loads.
            userAvatarIv.setImageDrawable(null);

            int diameter = getResources().getDimensionPixelSize(R.dimen.user_avatar_tile);
            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.user_avatar_tile_radius);

            // The avatar is forced to a square of the tile size, with all corners rounded by the
            // tile radius.
            requestManager
                    .load(avatarUrl)
                    .transform(new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL))
                    .override(diameter, diameter)
                    .into(userAvatarIv);

        } else {
            // Cancelling the pending load stops an earlier request from overwriting the fallback
            // icon set next.
            requestManager.clear(userAvatarIv);
            setIcon(R.drawable.ic_instance_grey600_24dp);
        }

        // The avatar view is hidden only when the URL is empty and hideEmptyAvatar is set;
        // otherwise the fallback icon stays visible.
        userAvatarIv.setVisibility(TextUtils.isEmpty(avatarUrl) && hideEmptyAvatar ? GONE : VISIBLE);
    }

    public void bind(InstanceModel instance, RequestManager requestManager) {
        // Bind instance info
        setName(instance.getName());

        setInfo(instance.getDomain());
        loadAvatar(instance.getIcon(), requestManager);
    }

    public void setIcon(int idRes) {
        Drawable drawable = ResourceUtils.getDrawable(getContext(), idRes);
        userAvatarIv.setImageDrawable(drawable);
    }

    public void setInfo(CharSequence info) {

        if (userInfoTv != null) {

            // With showInfo off, the info line is hidden whatever the text. With it on, empty or
            // null text hides it as well.
            if (!showInfo) {
                userInfoTv.setVisibility(GONE);
                return;
            }

            userInfoTv.setText(info);
            userInfoTv.setVisibility(!TextUtils.isEmpty(info) ? VISIBLE : GONE);
        }
    }

    public void setName(CharSequence name) {
        usernameTv.setText(name);
    }

    public void setName(int resId) {
        usernameTv.setText(resId);
    }
}
