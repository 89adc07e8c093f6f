/*
 * A linear layout that holds a reply text field and an avatar image. setAvatar fills the avatar or
 * falls back to a bundled drawable. No code in this class binds the two fields, so they stay null
 * until the binding class sets them, and setAvatar returns early while the avatar is unbound.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.ImageLoader;

import butterknife.BindView;

import com.melvevo.reddit.R;

import compat.ResourceUtils;

public class ReplyBoxView extends LinearLayout {

    @BindView(R.id.reply_tv)
    TextView replyBox;

    @BindView(R.id.botones)
    ImageView avatarIv;

    private void setAvatar(String userName) {
        if (avatarIv == null) return;
        // The check is on an empty string, so the default drawable is always used
        if (!TextUtils.isEmpty("")) {
            avatarIv.setImageDrawable(null);

            int initialDimension = getContext().getResources().getDimensionPixelSize(R.dimen.initial_drawable_width);
            int resizeDimension = getContext().getResources().getDimensionPixelSize(R.dimen.avatar_drawable_width);
            // The image is loaded with a circle crop into a square of initialDimension pixels.
            ImageLoader.with(this).load("").circleCrop().override(initialDimension, initialDimension).into(avatarIv);
        } else {
            // The fallback drawable is resolved through the compat resource helper.
            avatarIv.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.scribe));
        }
    }

    /**
     * This constructor passes a null context to LinearLayout.
     */
    protected ReplyBoxView() {
        super(null);
    }

    public ReplyBoxView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from XML with attributes.
     */
    public ReplyBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
