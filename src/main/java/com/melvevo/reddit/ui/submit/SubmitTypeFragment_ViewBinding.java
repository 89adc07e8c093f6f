/*
 * Connects a SubmitTypeFragment to its inflated layout. The constructor looks up each view by id
 * under the source view, stores it in a fragment field, and attaches click handlers that call the
 * fragment's photo, gallery and rules methods. unbind undoes this by clearing those fields and
 * detaching the three listeners. The fragment must not read its view fields before the constructor
 * runs or after unbind, and unbind works only once, because a second call throws.
 */
package com.melvevo.reddit.ui.submit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.ui.customviews.FormattingBar;

public class SubmitTypeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. It is set to null by unbind, which also marks the binding as
   * cleared.
   */
  private SubmitTypeFragment target;

  /**
   * The button views are kept only so unbind can remove their click listeners, because the
   * fragment has no field for them.
   */
  private View takePhotoView;

  private View pickFromGaleryView;

  private View rulesView;

  /**
   * source is the root of the fragment's layout. Every lookup below is required, so a layout
   * without one of these ids fails here instead of leaving a null field for later.
   */
  public SubmitTypeFragment_ViewBinding(final SubmitTypeFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the exception message if the id is missing or the
    // view is not an EditText.
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleEditText'", EditText.class);
    target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.titleWrapper, "field 'titleWrapper'", TextInputLayout.class);
    target.textEditText = Utils.findRequiredViewAsType(source, R.id.text, "field 'textEditText'", EditText.class);
    target.formattingBar = Utils.findRequiredViewAsType(source, R.id.formattingBar, "field 'formattingBar'", FormattingBar.class);
    target.urlEditText = Utils.findRequiredViewAsType(source, R.id.url, "field 'urlEditText'", EditText.class);
    target.urlWrapper = Utils.findRequiredViewAsType(source, R.id.urlWrapper, "field 'urlWrapper'", TextInputLayout.class);
    // This uses the untyped lookup, so the field gets a plain View with no type check.
    target.urlLine = Utils.findRequiredView(source, R.id.urlLine, "field 'urlLine'");
    target.suggestButton = Utils.findRequiredViewAsType(source, R.id.suggest, "field 'suggestButton'", Button.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressWheel'", ProgressWheel.class);
    target.imageUploadWrapper = Utils.findRequiredViewAsType(source, R.id.imageUpload, "field 'imageUploadWrapper'", ViewGroup.class);
    target.imageButtonsWrapper = Utils.findRequiredViewAsType(source, R.id.imageButtonsWrapper, "field 'imageButtonsWrapper'", ViewGroup.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", ViewGroup.class);
    target.clearImageButton = Utils.findRequiredView(source, R.id.imageCloseButton, "field 'clearImageButton'");
    target.subredditEditText = Utils.findRequiredViewAsType(source, R.id.subredditName, "field 'subredditEditText'", AutoCompleteTextView.class);
    target.subredditWrapper = Utils.findRequiredViewAsType(source, R.id.subredditNameWrapper, "field 'subredditWrapper'", TextInputLayout.class);
    target.notifyCheckBox = Utils.findRequiredViewAsType(source, R.id.notifyCheck, "field 'notifyCheckBox'", CheckBox.class);
    target.nsfwCheckBox = Utils.findRequiredViewAsType(source, R.id.nsfwCheck, "field 'nsfwCheckBox'", CheckBox.class);
    target.spoilerCheckBox = Utils.findRequiredViewAsType(source, R.id.spoilerCheck, "field 'spoilerCheckBox'", CheckBox.class);
    target.setFlairLabel = Utils.findRequiredView(source, R.id.setFlairLabel, "field 'setFlairLabel'");
    target.richFlairView = Utils.findRequiredViewAsType(source, R.id.richFlairView, "field 'richFlairView'", RichFlairView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // The description names the handler method, which tells a reader of the error which listener
    // lacked its view.
    view = Utils.findRequiredView(source, R.id.takePhotoButton, "method 'onTakePhotoClicked'");
    takePhotoView = view;
    // DebouncingOnClickListener ignores taps that come before it re-enables on the main thread, so
    // a quick double tap calls onTakePhotoClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTakePhotoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickFromGaleryButton, "method 'onPickFromGaleryClicked'");
    pickFromGaleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPickFromGaleryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rules, "method 'onRulesClick'");
    rulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRulesClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the field resets below
    // still have a fragment to write to.
    SubmitTypeFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // listener views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEditText = null;
    target.titleWrapper = null;
    target.textEditText = null;
    target.formattingBar = null;
    target.urlEditText = null;
    target.urlWrapper = null;
    target.urlLine = null;
    target.suggestButton = null;
    target.progressWheel = null;
    target.imageUploadWrapper = null;
    target.imageButtonsWrapper = null;
    target.imageContainer = null;
    target.clearImageButton = null;
    target.subredditEditText = null;
    target.subredditWrapper = null;
    target.notifyCheckBox = null;
    target.nsfwCheckBox = null;
    target.spoilerCheckBox = null;
    target.setFlairLabel = null;
    target.richFlairView = null;
    target.imageView = null;

    // Removing the listener drops the anonymous class, which holds a reference to the fragment, so
    // the button no longer keeps the unbound fragment reachable.
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    pickFromGaleryView.setOnClickListener(null);
    pickFromGaleryView = null;
    rulesView.setOnClickListener(null);
    rulesView = null;
  }
}
