/*
 * Extends the message binding with the thread row's author, time, subject and avatar views. The
 * parent binds its own fields first. unbind clears these four and then calls the parent's unbind,
 * so the parent's fields are released last.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

public class MessageThreadViewHolder_ViewBinding extends MessageViewHolder_ViewBinding {
    private MessageThreadViewHolder target;

    public MessageThreadViewHolder_ViewBinding(MessageThreadViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // The lookups are optional, which matches the null checks in MessageThreadViewHolder.
        target.authorTv = Utils.findOptionalViewAsType(source, 2131363033, "field 'authorTv'", TextView.class);
        target.timeTv = Utils.findOptionalViewAsType(source, 2131363036, "field 'timeTv'", TextView.class);
        target.subjectTv = Utils.findOptionalViewAsType(source, 2131363035, "field 'subjectTv'", TextView.class);
        target.authorAvatarIv = Utils.findOptionalViewAsType(source, 2131363034, "field 'authorAvatarIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        MessageThreadViewHolder target = this.target;
        // A second unbind throws here before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.authorTv = null;
        target.timeTv = null;
        target.subjectTv = null;
        target.authorAvatarIv = null;

        super.unbind();
    }
}
