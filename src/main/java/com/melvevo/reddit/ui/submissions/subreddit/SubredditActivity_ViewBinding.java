/*
 * Binds the subreddit screen's toolbar, header and action views from an inflated layout into the
 * fields of a SubredditActivity, on top of the views its parent binding class has already filled.
 * The constructor calls the parent first, so the parent's fields are filled before these. Unbind
 * works the other way: it clears this level's fields and then the parent's. A binding instance can
 * be used once; after unbind has run, a second call throws.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.SubscribeChip;
import com.melvevo.reddit.ui.customviews.SubscribeImageButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubredditActivity_ViewBinding extends SubredditBaseActivity_ViewBinding {
  /**
   * Kept only so unbind can reach the activity; unbind sets it to null, which marks the binding as
   * spent.
   */
  private SubredditActivity target;

  public SubredditActivity_ViewBinding(SubredditActivity target, View source) {
    super(target, source);

    this.target = target;

    // The three toolbar text views are required: if an id is missing from the layout, or its view
    // has another type, the lookup throws instead of leaving the field null.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarMulti = Utils.findRequiredViewAsType(source, R.id.toolbar_multi_reddit, "field 'toolbarMulti'", TextView.class);
    target.toolbarSubtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'toolbarSubtitle'", TextView.class);
    // Every view from here on is optional: a layout without the id leaves the field null, so the
    // activity must null-check these before use.
    target.avatar = Utils.findOptionalViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    target.banner = Utils.findOptionalViewAsType(source, R.id.iv_banner, "field 'banner'", ImageView.class);
    // A plain findViewById with no type check, which also gives null when the id is absent.
    target.subredditTitleContainer = source.findViewById(R.id.subreddit_title_container_layout);
    target.subredditTitle = Utils.findOptionalViewAsType(source, R.id.subreddit_title_tv, "field 'subredditTitle'", TextView.class);
    target.subscribeButton = Utils.findOptionalViewAsType(source, R.id.subscribe_btn, "field 'subscribeButton'", SubscribeImageButton.class);
    target.subscribeView = Utils.findOptionalViewAsType(source, R.id.subscribe_view, "field 'subscribeView'", SubscribeChip.class);
    target.menuButton = Utils.findOptionalViewAsType(source, R.id.show_in_list_menu, "field 'menuButton'", ImageButton.class);
    target.notifyButton = Utils.findOptionalViewAsType(source, R.id.view_redditor_in_list_link_button, "field 'notifyButton'", ImageButton.class);
    target.editGalnoniaButton = Utils.findOptionalViewAsType(source, R.id.edit_multi_button, "field 'editGalnoniaButton'", ImageButton.class);
    target.randomizeButton = Utils.findOptionalViewAsType(source, R.id.fab_randomize, "field 'randomizeButton'", FloatingActionButton.class);
    target.subscribersTv = Utils.findOptionalViewAsType(source, R.id.subscribers_tv, "field 'subscribersTv'", TextView.class);
    target.communityNameInstanceTv = Utils.findOptionalViewAsType(source, R.id.community_name_instance_tv, "field 'communityNameInstanceTv'", TextView.class);
    target.publicDescription = Utils.findOptionalViewAsType(source, R.id.public_description, "field 'publicDescription'", TextView.class);
    target.toolbarGradient = source.findViewById(R.id.toolbar_gradient);
  }

  @Override
  public void unbind() {
    SubredditActivity target = this.target;
    // Guards against a double unbind: the first call nulls the target field, so any repeat call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarMulti = null;
    target.toolbarSubtitle = null;
    target.avatar = null;
    target.banner = null;
    target.subredditTitleContainer = null;
    target.subredditTitle = null;
    target.subscribeButton = null;
    target.subscribeView = null;
    target.menuButton = null;
    target.notifyButton = null;
    target.editGalnoniaButton = null;
    target.randomizeButton = null;
    target.subscribersTv = null;
    target.communityNameInstanceTv = null;
    target.publicDescription = null;
    target.toolbarGradient = null;

    // The parent then clears its own fields and its own target.
    super.unbind();
  }
}
