/*
 * Binding for MessageViewHolder. The constructor looks up each @BindView field of the holder by
 * id, and unbind clears every one of them again.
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
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.PersonView;

public class MessageViewHolder_ViewBinding implements Unbinder {
    private MessageViewHolder target;

    public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
        this.target = target;

        // Every lookup is optional, so a view absent from the inflated layout leaves its field
        // null instead of failing. The quoted string names the field in the error raised when a
        // found view has the wrong type.
        target.containerViewGroup = Utils.findOptionalViewAsType(source, R.id.container_viewgroup, "field 'containerViewGroup'", ViewGroup.class);
        target.linkTitleTv = Utils.findOptionalViewAsType(source, R.id.link_title_tv, "field 'linkTitleTv'", TextView.class);
        target.bodyTv = Utils.findOptionalViewAsType(source, R.id.body_tv, "field 'bodyTv'", LinkTextView.class);
        target.subjectTv = Utils.findOptionalViewAsType(source, R.id.subject_tv, "field 'subjectTv'", TextView.class);
        target.infoTv = Utils.findOptionalViewAsType(source, R.id.progress_tv, "field 'infoTv'", BabushkaText.class);
        target.overFlowButton = Utils.findOptionalViewAsType(source, R.id.overflow_button, "field 'overFlowButton'", ImageButton.class);
        target.markReadButton = Utils.findOptionalViewAsType(source, R.id.mark_read_button, "field 'markReadButton'", ImageButton.class);
        target.threadSizeTv = Utils.findOptionalViewAsType(source, R.id.thread_size_tv, "field 'threadSizeTv'", TextView.class);
        target.personView = Utils.findOptionalViewAsType(source, R.id.person_view, "field 'personView'", PersonView.class);
        target.fromToTextView = Utils.findOptionalViewAsType(source, R.id.from_to_tv, "field 'fromToTextView'", TextView.class);
        target.ageTextView = Utils.findOptionalViewAsType(source, R.id.age_tv, "field 'ageTextView'", TextView.class);
        target.avatarImageView = Utils.findOptionalViewAsType(source, R.id.avatar_iv, "field 'avatarImageView'", AvatarImageView.class);
    }

    @Override
    public void unbind() {
        MessageViewHolder target = this.target;
        // A second unbind throws IllegalStateException, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its views.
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
