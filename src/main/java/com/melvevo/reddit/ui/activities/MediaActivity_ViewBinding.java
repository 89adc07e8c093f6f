/*
 * Binds MediaActivity's toolbar, bottom bar and swipe-back layout as required views. The
 * submission buttons view and title are optional. unbind() nulls all five fields and throws if
 * called a second time.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.MediaSubmissionButtonsView;

public class MediaActivity_ViewBinding implements Unbinder {
  private MediaActivity target;

  public MediaActivity_ViewBinding(MediaActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", ViewGroup.class);
    // Optional lookups leave the field null when the layout lacks the id. That is why updateViews
    // checks submissionView and title for null.
    target.submissionView = Utils.findOptionalViewAsType(source, R.id.submission_buttons_view, "field 'submissionView'", MediaSubmissionButtonsView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // A required lookup fails during binding if the layout has no such view, so these fields are
    // non-null afterwards.
    target.swipeBackLayout = Utils.findRequiredViewAsType(source, R.id.swipe_back_layout, "field 'swipeBackLayout'", SwipeBackLayout.class);
  }

  @Override
  public void unbind() {
    MediaActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before its fields, so a repeated unbind() reaches the exception above.
    this.target = null;

    target.toolbar = null;
    target.bottomBar = null;
    target.submissionView = null;
    target.title = null;
    target.swipeBackLayout = null;
  }
}
