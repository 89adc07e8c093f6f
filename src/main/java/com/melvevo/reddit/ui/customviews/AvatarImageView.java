/*
 * Image view that shows a person's avatar loaded with Glide, rounded and sized from dimension
 * resources. It falls back to an icon resource when there is no URL or the load fails.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.avatars.UserTextFormatter;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AvatarImageView extends AppCompatImageView {

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void prepareView() {
    }

    private void init(AttributeSet attrs) {
        prepareView();
    }

    public void setPerson(PersonModel person, RequestManager requestManager) {
        // The fallback icon is chosen by UserTextFormatter for this person.
        loadAvatar(person.getAvatar(), requestManager, UserTextFormatter.getPersonIconRes(person));
    }

    public void loadAvatar(String url, RequestManager requestManager, int defaultIcon) {
        if (!TextUtils.isEmpty(url)) {
            // Clearing first keeps a reused view from showing the previous avatar while the new
            // one loads.
            setImageDrawable(null);

            int size = getResources().getDimensionPixelSize(R.dimen.avatar_image_view_size);
            int radius = getResources().getDimensionPixelSize(R.dimen.avatar_image_view_radius);

            // override(size, size) decodes to a square of the avatar dimension, and the
            // transformation rounds all four corners with no margin.
            requestManager.load(url)
                    .error(defaultIcon)
                    .transform(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL))
                    .override(size, size)
                    .into(this);
        } else {
            // Cancels any pending Glide request for this view so a late result cannot replace the
            // fallback icon.
            requestManager.clear(this);
            setIcon(defaultIcon);
        }
    }

    public void setIcon(int iconResId) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));
    }
}
