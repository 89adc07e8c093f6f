/*
 * Binds PremiumActivity's confetti and link views and connects the up button to finishClicked;
 * unbind clears the fields and removes the click listener.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public class PremiumActivity_ViewBinding implements Unbinder {
  private PremiumActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View upButtonView;

  public PremiumActivity_ViewBinding(final PremiumActivity target, View source) {
    this.target = target;

    View view;
    target.viewKonfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
    target.linkTextView = Utils.findRequiredViewAsType(source, R.id.link_text_view, "field 'linkTextView'", LinkTextView.class);
    view = Utils.findRequiredView(source, R.id.upButton2, "method 'finishClicked'");
    upButtonView = view;
    // The debouncing listener drops clicks that come in before the previous one has been handled,
    // so rapid taps call finishClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PremiumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewKonfetti = null;
    target.linkTextView = null;

    // Removing the listener releases the button's reference to the activity.
    upButtonView.setOnClickListener(null);
    upButtonView = null;
  }
}
