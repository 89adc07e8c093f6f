/*
 * Assigns the activity's rocket, intro and replay-button fields by id from the inflated content,
 * and clears them in unbind, which throws on a second call.
 */
package com.melvevo.reddit.ui.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  public SupportActivity_ViewBinding(SupportActivity target, View source) {
    this.target = target;

    // The view with this id is looked up as a Rocket, so the required lookup fails unless the
    // layout places a Rocket there.
    target.rocket = Utils.findRequiredViewAsType(source, R.id.rocket, "field 'rocket'", Rocket.class);
    target.introView = Utils.findRequiredViewAsType(source, R.id.intro, "field 'introView'", ViewGroup.class);
    target.replayButton = Utils.findRequiredViewAsType(source, R.id.replay_button, "field 'replayButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SupportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rocket = null;
    target.introView = null;
    target.replayButton = null;
  }
}
