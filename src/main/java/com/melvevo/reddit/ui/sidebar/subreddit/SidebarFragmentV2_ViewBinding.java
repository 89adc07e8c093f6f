/*
 * Finds views by resource id in the given root and stores them in the fields of a
 * SidebarFragmentV2, then releases them again when unbind is called. The constructor does all the
 * lookups in one pass, and unbind sets every bound field back to null. The target reference also
 * acts as state: it is non-null only between construction and the first unbind.
 */
package com.melvevo.reddit.ui.sidebar.subreddit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.ui.customviews.FavoriteChip;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.SubscribeChip;
import com.melvevo.reddit.ui.customviews.TableTextView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SidebarFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the bindings have already
   * been released.
   */
  private SidebarFragmentV2 target;

  /**
   * The views are searched for under source rather than the fragment's own root, so source must be
   * the inflated layout that holds every required id.
   */
  public SidebarFragmentV2_ViewBinding(SidebarFragmentV2 target, View source) {
    this.target = target;

    // This is the only optional lookup here, so progressView is left null when the layout has no
    // such id, and fragment code must null-check it.
    target.progressView = Utils.findOptionalViewAsType(source, R.id.sidebar_progress_view, "field 'progressView'", ProgressView.class);
    // A required lookup throws IllegalStateException, with a message built from the quoted field
    // text, when the id is missing or the view is not of the requested class. A layout missing any
    // of these ids therefore fails at bind time instead of later.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.sidebar_content, "field 'containerView'", ViewGroup.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTv'", LinkTextView.class);
    target.publicDescriptionTv = Utils.findRequiredViewAsType(source, R.id.public_description, "field 'publicDescriptionTv'", TableTextView.class);
    target.subredditInfoContainer = Utils.findRequiredViewAsType(source, R.id.subreddit_info, "field 'subredditInfoContainer'", ViewGroup.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconIv'", ImageView.class);
    target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
    target.subscribersTv = Utils.findRequiredViewAsType(source, R.id.subscribers, "field 'subscribersTv'", TextView.class);
    target.richFlairView = Utils.findRequiredViewAsType(source, R.id.rich_flair_view, "field 'richFlairView'", RichFlairView.class);
    target.editFlair = Utils.findRequiredViewAsType(source, R.id.edit_flair, "field 'editFlair'", TextView.class);
    target.overflowButton = Utils.findRequiredViewAsType(source, R.id.button_overflow, "field 'overflowButton'", ImageButton.class);
    target.notifyButton = Utils.findRequiredViewAsType(source, R.id.button_notify, "field 'notifyButton'", ImageButton.class);
    // The field name and the id differ here (mProgressWheel against R.id.mProgress), so renaming
    // either one means updating this line.
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.mProgress, "field 'mProgressWheel'", ProgressWheel.class);
    target.subscribeChip = Utils.findRequiredViewAsType(source, R.id.subscribe_chip, "field 'subscribeChip'", SubscribeChip.class);
    target.favoriteChip = Utils.findRequiredViewAsType(source, R.id.favorite_chip, "field 'favoriteChip'", FavoriteChip.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewGroup.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchEditText'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageButton.class);
    target.searchOptions = Utils.findRequiredViewAsType(source, R.id.options, "field 'searchOptions'", ExpandableLayout.class);
    target.moderatorsContainer = Utils.findRequiredViewAsType(source, R.id.moderators_container, "field 'moderatorsContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the check and the nulling below use the same
    // reference even though the field is cleared.
    SidebarFragmentV2 target = this.target;
    // A second unbind fails loudly, so callers must call it exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call is caught even if a later step
    // throws.
    this.target = null;

    // Dropping these references keeps the fragment from holding on to a view hierarchy that has
    // been torn down. Any access after unbind sees null.
    target.progressView = null;
    target.containerView = null;
    target.descriptionTv = null;
    target.publicDescriptionTv = null;
    target.subredditInfoContainer = null;
    target.iconIv = null;
    target.displayNameTv = null;
    target.subscribersTv = null;
    target.richFlairView = null;
    target.editFlair = null;
    target.overflowButton = null;
    target.notifyButton = null;
    target.mProgressWheel = null;
    target.subscribeChip = null;
    target.favoriteChip = null;
    target.mContent = null;
    target.searchEditText = null;
    target.searchButton = null;
    target.searchOptions = null;
    target.moderatorsContainer = null;
  }
}
