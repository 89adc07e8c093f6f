/*
 * Fills a NotificationViewHolder's view fields from an inflated row. Optional lookups leave a
 * field null when its id is absent from the layout. unbind nulls all thirteen fields and drops the
 * holder reference.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.AvatarImageView;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.CrosspostSubmissionView;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.PersonView;

/**
 * ButterKnife.bind in the holder's constructor creates an instance of this class, which does the
 * actual view lookups.
 */
public class NotificationViewHolder_ViewBinding implements Unbinder {
    private NotificationViewHolder target;

    /**
     * Each lookup is independent, so their order doesn't matter, and a missing id only affects its
     * own field.
     */
    public NotificationViewHolder_ViewBinding(NotificationViewHolder target, View source) {
        this.target = target;

        // The quoted field name is only used in error messages when the found view has the wrong
        // type.
        target.postView = Utils.findOptionalViewAsType(source, R.id.c_post, "field 'postView'", CrosspostSubmissionView.class);
        target.containerViewGroup = Utils.findOptionalViewAsType(source, R.id.c_view_group, "field 'containerViewGroup'", ViewGroup.class);
        target.linkTitleTv = Utils.findOptionalViewAsType(source, R.id.row_link_title, "field 'linkTitleTv'", TextView.class);
        target.bodyTv = Utils.findOptionalViewAsType(source, R.id.row_comment_body_tv, "field 'bodyTv'", LinkTextView.class);
        target.subjectTv = Utils.findOptionalViewAsType(source, R.id.row_subject_tv, "field 'subjectTv'", TextView.class);
        target.infoTv = Utils.findOptionalViewAsType(source, R.id.c_info, "field 'infoTv'", BabushkaText.class);
        target.overFlowButton = Utils.findOptionalViewAsType(source, R.id.row_comment_overflow_btn, "field 'overFlowButton'", ImageButton.class);
        target.markReadButton = Utils.findOptionalViewAsType(source, R.id.row_mark_read_btn, "field 'markReadButton'", ImageButton.class);
        target.threadSizeTv = Utils.findOptionalViewAsType(source, R.id.row_subject_modhash_dot, "field 'threadSizeTv'", TextView.class);
        target.personView = Utils.findOptionalViewAsType(source, R.id.c_person_view, "field 'personView'", PersonView.class);
        target.fromToTextView = Utils.findOptionalViewAsType(source, R.id.c_from_label, "field 'fromToTextView'", TextView.class);
        target.ageTextView = Utils.findOptionalViewAsType(source, R.id.c_age_label, "field 'ageTextView'", TextView.class);
        target.avatarImageView = Utils.findOptionalViewAsType(source, R.id.c_avatar_image_view, "field 'avatarImageView'", AvatarImageView.class);
    }

    @Override
    public void unbind() {
        NotificationViewHolder target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postView = null;
        target.containerViewGroup = null;
        target.linkTitleTv = null;
        target.bodyTv = null;
        target.subjectTv = null;
        target.infoTv = null;
        target.overFlowButton = null;
        target.markReadButton = null;
        target.threadSizeTv = null;
        target.personView = null;
        target.fromToTextView = null;
        target.ageTextView = null;
        target.avatarImageView = null;
    }
}
