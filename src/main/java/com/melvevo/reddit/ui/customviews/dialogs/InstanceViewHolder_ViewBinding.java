/*
 * Wires an InstanceViewHolder to its row layout. instanceView is a required lookup, while
 * instanceDelete may be absent. unbind clears both fields once and throws on a second call.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.InstanceView;

public class InstanceViewHolder_ViewBinding implements Unbinder {
  private InstanceViewHolder target;

  public InstanceViewHolder_ViewBinding(InstanceViewHolder target, View source) {
    this.target = target;

    target.instanceView = Utils.findRequiredViewAsType(source, R.id.instance_view, "field 'instanceView'", InstanceView.class);
    // findViewById returns null when the id is absent, which matches the @Nullable field; unlike
    // the required lookup above, nothing is thrown.
    target.instanceDelete = source.findViewById(R.id.instance_delete);
  }

  @Override
  public void unbind() {
    InstanceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instanceView = null;
    target.instanceDelete = null;
  }
}
