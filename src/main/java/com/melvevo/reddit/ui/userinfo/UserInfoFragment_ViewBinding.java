/*
 * Wires the view fields of UserInfoFragment to an inflated view. The constructor looks up each of
 * the ten annotated views in the source by id and casts it to its field type, and unbind sets them
 * back to null. ButterKnife.bind returns an instance of this class as the fragment's Unbinder, so
 * the call in onDestroyView lands in unbind here.
 */
package com.melvevo.reddit.ui.userinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.UserKarmaView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  @UiThread
  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that includes the quoted field description if
    // the id is missing from the layout or the view cannot be cast to the given class.
    target.userKarmaView = Utils.findRequiredViewAsType(source, R.id.userKarmaView, "field 'userKarmaView'", UserKarmaView.class);
    target.topKarmaHeader = Utils.findRequiredViewAsType(source, R.id.topKarmaHeader, "field 'topKarmaHeader'", TextView.class);
    target.topKarmaRecyclerView = Utils.findRequiredViewAsType(source, R.id.topKarmaRecyclerView, "field 'topKarmaRecyclerView'", RecyclerView.class);
    target.trophiesHeader = Utils.findRequiredViewAsType(source, R.id.trophiesHeader, "field 'trophiesHeader'", TextView.class);
    target.trophiesRecyclerView = Utils.findRequiredViewAsType(source, R.id.trophiesRecyclerView, "field 'trophiesRecyclerView'", RecyclerView.class);
    target.publicMultisHeader = Utils.findRequiredViewAsType(source, R.id.publicMultisHeader, "field 'publicMultisHeader'", TextView.class);
    target.publicMultisRecyclerView = Utils.findRequiredViewAsType(source, R.id.publicMultisRecyclerView, "field 'publicMultisRecyclerView'", RecyclerView.class);
    target.moderatedHeader = Utils.findRequiredViewAsType(source, R.id.moderatedHeader, "field 'moderatedHeader'", TextView.class);
    target.moderatedRecyclerView = Utils.findRequiredViewAsType(source, R.id.moderatedRecyclerView, "field 'moderatedRecyclerView'", RecyclerView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind on the same binding throws
    // IllegalStateException instead of running again.
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every reference stops the fragment from holding on to a destroyed view hierarchy.
    // Any later use of these fields must handle null, as the show methods in the fragment do.
    target.userKarmaView = null;
    target.topKarmaHeader = null;
    target.topKarmaRecyclerView = null;
    target.trophiesHeader = null;
    target.trophiesRecyclerView = null;
    target.publicMultisHeader = null;
    target.publicMultisRecyclerView = null;
    target.moderatedHeader = null;
    target.moderatedRecyclerView = null;
    target.progressView = null;
  }
}
