/*
 * ButterKnife binding for WikiFragment. The constructor finds the two required views in the
 * inflated layout and assigns them to the fragment's fields, and unbind sets those fields back to
 * null.
 */
package com.melvevo.reddit.ui.wiki;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.TableTextView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class WikiFragment_ViewBinding implements Unbinder {
    private WikiFragment target;

    public WikiFragment_ViewBinding(WikiFragment target, View source) {
        this.target = target;

        target.wikiTv = Utils.findRequiredViewAsType(source, R.id.wiki_tv, "field 'wikiTv'", TableTextView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.pv_progress, "field 'progressView'", ProgressView.class);
    }

    @Override
    public void unbind() {
        WikiFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wikiTv = null;
        target.progressView = null;
    }
}
