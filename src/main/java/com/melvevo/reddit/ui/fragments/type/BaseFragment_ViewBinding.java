/*
 * Connects BaseFragment's annotated view fields to a view tree. The constructor looks up each id
 * in the source view and assigns the optional match, with the given type, to the fragment field.
 * Ids missing from the layout leave their field null. unbind sets every one of those fields back
 * to null and drops the fragment reference, so one binding can be cleared only once. messageText
 * is not part of this binding.
 */
package com.melvevo.reddit.ui.fragments.type;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.buttons.BeatActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.DownActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.UpActiveImageButton;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment fragment;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment fragment, View source) {
    this.fragment = fragment;

    // The description string names the field and is used in the error reported when a found view
    // does not have the expected type.
    fragment.header = Utils.findOptionalViewAsType(source, R.id.header, "field 'header'", NestedScrollView.class);
    fragment.buttonsContainer = Utils.findOptionalViewAsType(source, R.id.container_buttons, "field 'buttonsContainer'", ViewGroup.class);
    fragment.voteUpButton = Utils.findOptionalViewAsType(source, R.id.button_vote_up, "field 'voteUpButton'", UpActiveImageButton.class);
    fragment.voteDownButton = Utils.findOptionalViewAsType(source, R.id.button_vote_down, "field 'voteDownButton'", DownActiveImageButton.class);
    fragment.saveButton = Utils.findOptionalViewAsType(source, R.id.button_save, "field 'saveButton'", BeatActiveImageButton.class);
    fragment.openButton = Utils.findOptionalViewAsType(source, R.id.button_open, "field 'openButton'", ImageButton.class);
    fragment.commentsButton = Utils.findOptionalViewAsType(source, R.id.button_comments, "field 'commentsButton'", ImageButton.class);
    fragment.shareButton = Utils.findOptionalViewAsType(source, R.id.button_share, "field 'shareButton'", ImageButton.class);
    fragment.replyButton = Utils.findOptionalViewAsType(source, R.id.button_reply, "field 'replyButton'", ImageButton.class);
    fragment.downloadButton = Utils.findOptionalViewAsType(source, R.id.button_download, "field 'downloadButton'", ImageButton.class);
    fragment.hideButton = Utils.findOptionalViewAsType(source, R.id.button_hide, "field 'hideButton'", ImageButton.class);
    fragment.readButton = Utils.findOptionalViewAsType(source, R.id.button_read, "field 'readButton'", ImageButton.class);
    fragment.overFlowButton = Utils.findOptionalViewAsType(source, R.id.button_overflow, "field 'overFlowButton'", ImageButton.class);
    fragment.loadingProgress = Utils.findOptionalViewAsType(source, R.id.progress, "field 'loadingProgress'", ProgressView.class);
  }

  @Override
  public void unbind() {
    BaseFragment fragment = this.fragment;
    // A second unbind on the same binding throws, because the fragment reference is cleared on the
    // first call.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment after unbinding.
    this.fragment = null;

    fragment.header = null;
    fragment.buttonsContainer = null;
    fragment.voteUpButton = null;
    fragment.voteDownButton = null;
    fragment.saveButton = null;
    fragment.openButton = null;
    fragment.commentsButton = null;
    fragment.shareButton = null;
    fragment.replyButton = null;
    fragment.downloadButton = null;
    fragment.hideButton = null;
    fragment.readButton = null;
    fragment.overFlowButton = null;
    fragment.loadingProgress = null;
  }
}
