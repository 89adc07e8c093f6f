package com.melvevo.reddit.ui.messages.thread;

import com.melvevo.reddit.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;
import com.melvevo.reddit.ui.customviews.ReplyFieldView;

/**
 * Binds the message list and the reply field on top of the toolbar bindings from the superclass.
 */
public class ThreadActivity_ViewBinding extends ToolbarActivity_ViewBinding {

    private ThreadActivity target;

    public ThreadActivity_ViewBinding(ThreadActivity target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.replyField = Utils.findRequiredViewAsType(source, R.id.reply_field, "field 'replyField'", ReplyFieldView.class);
    }

    @Override
    public void unbind() {
        ThreadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.replyField = null;

        super.unbind();
    }
}
