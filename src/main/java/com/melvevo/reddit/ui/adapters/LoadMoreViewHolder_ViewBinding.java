/*
 * Connects a LoadMoreViewHolder to its row views by id and releases them again on unbind, which
 * can run only once.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.ui.customviews.IndentView;

public class LoadMoreViewHolder_ViewBinding implements Unbinder {
    private LoadMoreViewHolder target;

    /**
     * All lookups are optional, so a layout without, for example, the quote text leaves that field
     * null. This is why the holder's constructor null-checks its views.
     */
    public LoadMoreViewHolder_ViewBinding(LoadMoreViewHolder target, View source) {
        this.target = target;

        target.loadMoreTextView = Utils.findOptionalViewAsType(source, 2131362557, "field 'loadMoreTextView'", TextView.class);
        target.loadFullThreadTextView = Utils.findOptionalViewAsType(source, 2131362556, "field 'loadFullThreadTextView'", TextView.class);
        target.loadFullContextTextView = Utils.findOptionalViewAsType(source, 2131362555, "field 'loadFullContextTextView'", TextView.class);
        target.mProgressWheel = Utils.findOptionalViewAsType(source, 2131362974, "field 'mProgressWheel'", ProgressWheel.class);
        target.quoteTextView = Utils.findOptionalViewAsType(source, 2131362166, "field 'quoteTextView'", TextView.class);
        // topLine is stored via plain findViewById with no type check, since its field is a plain
        // View.
        target.topLine = source.findViewById(2131363474);
        target.indentView = Utils.findOptionalViewAsType(source, 2131362527, "field 'indentView'", IndentView.class);
    }

    @Override
    public void unbind() {
        LoadMoreViewHolder target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled so the holder drops its references to the
        // row's views.
        target.loadMoreTextView = null;
        target.loadFullThreadTextView = null;
        target.loadFullContextTextView = null;
        target.mProgressWheel = null;
        target.quoteTextView = null;
        target.topLine = null;
        target.indentView = null;
    }
}
