/*
 * Binds LoadingProgress's three views by id and clears them on unbind; ButterKnife finds this
 * class by its _ViewBinding name. findRequiredViewAsType fails when an id is missing or has the
 * wrong type, and names the field in its message. unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.melvevo.reddit.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoadingProgress_ViewBinding implements Unbinder {
    private LoadingProgress target;

    public LoadingProgress_ViewBinding(LoadingProgress target, View source) {
        this.target = target;

        target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.size, "field 'sizeTextView'", TextView.class);
        target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentageTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ContentLoadingProgressBar.class);
    }

    @Override
    public void unbind() {
        LoadingProgress target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sizeTextView = null;
        target.percentageTextView = null;
        target.progressBar = null;
    }
}
