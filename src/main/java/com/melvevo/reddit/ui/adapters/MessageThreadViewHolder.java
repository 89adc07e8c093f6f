/*
 * Shows one message inside a private message thread. It extends the shared message holder but
 * turns off reporting, marking read and plain taps. Long presses on the row and on the body open
 * the overflow menu, and it adds an author avatar and name that open the sender's profile. Bubble
 * colors and sizes are resolved once in the constructor and reused by setContainerBackground on
 * each bind.
 */
package com.melvevo.reddit.ui.adapters;

import app.listeners.MessageListener;

import app.util.ThemeUtils;
import app.util.AppUtils;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ImageLoader;
import app.avatars.UserTextFormatter;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

public class MessageThreadViewHolder extends MessageViewHolder implements View.OnLongClickListener {

    @BindView(2131363033)
    TextView authorTv;
    @BindView(2131363036)
    TextView timeTv;
    @BindView(2131363035)
    TextView subjectTv;
    @BindView(2131363034)
    ImageView authorAvatarIv;

    /**
     * Resolved once per holder from dimensions and theme attributes.
     */
    int leftInset;
    int indentSize;
    int lineColor;
    int highlightColor;
    boolean isDarkTheme;

    public MessageThreadViewHolder(View parent, MessageListener listener) {
        super(parent, listener);

        leftInset = context.getResources().getDimensionPixelSize(2131166186);
        indentSize = context.getResources().getDimensionPixelSize(2131166209);
        lineColor = ThemeUtils.resolveAttr(2130968617, context);
        highlightColor = ThemeUtils.resolveAttr(2130968669, context);
        isDarkTheme = ThemeUtils.isAmoled();

        parent.setOnLongClickListener(this);

        if (bodyTv != null) {
            // Long presses on the body text reach this holder too, so they open the same menu as
            // the row.
            bodyTv.setParentLongClickListener(this);
        }

        AuthorClickListener authorClickListener = new AuthorClickListener();

        if (authorAvatarIv != null) {
            // AuthorClickListener acts only on tag 15, so both author views must carry it.
            authorAvatarIv.setTag(15);
            authorAvatarIv.setOnClickListener(authorClickListener);
        }

        if (authorTv != null) {
            authorTv.setTag(15);
            authorTv.setOnClickListener(authorClickListener);
        }
    }

    @Override
    protected boolean canReport(MessageModel messageModel) {
        return false;
    }

    @Override
    protected boolean canMarkRead(MessageModel messageModel) {
        return false;
    }

    @Override
    public void bind(final MessageModel message, RequestManager imageLoader) {
        // The base bind runs first. The avatar is then loaded with a placeholder picked for the
        // creator and a fixed error image, cropped to a circle.
        super.bind(message, imageLoader);

        loadAuthorAvatar(message);
    }

    private void loadAuthorAvatar(MessageModel message) {
        if (authorAvatarIv == null) return;

        // Load author avatar
        ImageLoader.with(authorAvatarIv).load(message.getCreator().getAvatar())
                .placeholder(UserTextFormatter.getPersonIconRes(message.getCreator()))
                .error(2131231264)
                .circleCrop()
                .into(authorAvatarIv);
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }

    @Override
    public boolean onLongClick(View v) {
        showOverflowMenu(v);

        // Returning true consumes the long press so no click follows it.
        return true;
    }

    @Override
    protected void setContainerBackground(final int level) {
        if (containerViewGroup == null) {
            return;
        }

        // Own messages get a filled background in the highlight color unless AMOLED is on. All
        // others get the stroked background built from lineColor and indentSize.
        if (message.isAuthoredByMe() && !isDarkTheme) {
            AppUtils.setBackgroundWithRadius(containerViewGroup, leftInset, highlightColor);
        } else {
            AppUtils.setRoundedBackgroundWithStroke(containerViewGroup, leftInset, 0, indentSize, lineColor);
        }
    }

    private class AuthorClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ignores any view whose tag is not 15.
            if (((Integer) v.getTag()).intValue() != 15) {
                return;
            }

            // Go to profile
            ActivityLauncher.openUserProfile(context, message.getCreator());
        }
    }

    @Override
    public void bindInfo(MessageModel message) {
        // Author
        if (authorTv != null) {
            String author;
            // Falls back to the community name when the author name is empty, and hides the view
            // when both are empty.
            if (!TextUtils.isEmpty(message.getAuthorName())) {
                author = message.getAuthorName();
            } else {
                author = message.getCommunityName();
            }
            authorTv.setText(author);

            authorTv.setVisibility(TextUtils.isEmpty(author) ? View.GONE : View.VISIBLE);
        }

        // Time
        if (timeTv != null) {
            String date = DateFormat.getDateFormat(context).format(message.getPublished2());
            String time = DateFormat.getTimeFormat(context).format(message.getPublished2());
            boolean isToday = DateUtils.isToday(message.getPublished2());

            // Messages from today show only the time. Older ones show the locale date, a space,
            // then the time.
            String raw_time = isToday ? time : date + " " + time;
            timeTv.setText(raw_time);
        }

        // Subject
        if (subjectTv != null) {
            // Thread rows never show a subject.
            subjectTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
    }

}
