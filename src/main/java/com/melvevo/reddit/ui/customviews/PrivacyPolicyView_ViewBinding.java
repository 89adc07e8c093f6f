/*
 * Looks up the privacy policy button by id in the source view and then throws from the
 * constructor. unbind always throws the already-cleared exception.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class PrivacyPolicyView_ViewBinding implements Unbinder {
  @UiThread
  public PrivacyPolicyView_ViewBinding(PrivacyPolicyView target, View source) {
    Button view;
    // If the button is missing or has the wrong type, this lookup throws before the next line
    // runs.
    view = Utils.findRequiredViewAsType(source, R.id.privacy_policy_button, "field 'privacyPolicyButton'", Button.class);
    // Always fails with a NullPointerException
    throw null;
  }

  @Override
  public void unbind() {
    // No target is stored, so there is nothing to clear.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
