/*
 * Connects a SubmissionViewHolder to the views in its item layout by looking each one up by id
 * under the source view and storing it in the holder's matching field, then clears those fields
 * again in unbind. The constructor does every lookup at once, and unbind reverses them and may run
 * only once per instance. Most lookups go through ButterKnife's optional typed lookup, so a layout
 * that lacks an id leaves that field null and the holder must check for null before use. Five
 * fields use a plain findViewById instead.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.ui.customviews.AwardsView;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.BadgeImageView;
import com.melvevo.reddit.ui.customviews.CommentsCountTextView;
import com.melvevo.reddit.ui.customviews.CrosspostSubmissionView;
import com.melvevo.reddit.ui.customviews.EmbedView;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.PollView;
import com.melvevo.reddit.ui.customviews.RoundImageView;
import com.melvevo.reddit.ui.customviews.ScoreTextView;
import com.melvevo.reddit.ui.customviews.StateSubmissionView;
import com.melvevo.reddit.ui.customviews.buttons.BeatActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.DownActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.UpActiveImageButton;

import de.hdodenhof.circleimageview.CircleImageView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Implements ButterKnife's Unbinder so the caller can release all of the holder's view references
 * with one unbind call.
 */
public class SubmissionViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; unbind sets it to null, and that is how a second unbind is detected.
   */
  private SubmissionViewHolder target;

  /**
   * Looks up each view from source and writes it into the target's field; no lookup here is
   * required, so one layout can serve submission rows that contain only some of these views.
   */
  public SubmissionViewHolder_ViewBinding(SubmissionViewHolder target, View source) {
    this.target = target;

    // Optional typed lookup: it gives null when source has no view with this id, and ButterKnife
    // throws IllegalStateException when the view it finds is not of the given class.
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.scoreTv = Utils.findOptionalViewAsType(source, R.id.scoreTv, "field 'scoreTv'", ScoreTextView.class);
    target.percentTv = Utils.findOptionalViewAsType(source, R.id.percentTv, "field 'percentTv'", TextView.class);
    target.commentsTv = Utils.findOptionalViewAsType(source, R.id.commentsTv, "field 'commentsTv'", CommentsCountTextView.class);
    target.awardsView = Utils.findOptionalViewAsType(source, R.id.awardsView, "field 'awardsView'", AwardsView.class);
    // Plain lookup with no ButterKnife type check: it gives null when the id is absent, and if the
    // field's type is narrower than View, a mismatch shows up as a plain ClassCastException.
    target.nsfwTv = source.findViewById(R.id.nsfwTv);
    target.crosspostsTv = Utils.findOptionalViewAsType(source, R.id.crosspostsTv, "field 'crosspostsTv'", TextView.class);
    target.spoilerTv = source.findViewById(R.id.spoilerTv);
    target.timeTv = Utils.findOptionalViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.subredditIconIv = Utils.findOptionalViewAsType(source, R.id.subredditIconIv, "field 'subredditIconIv'", CircleImageView.class);
    target.infoTop = Utils.findOptionalViewAsType(source, R.id.infoTop, "field 'infoTop'", BabushkaText.class);
    target.flairBox = source.findViewById(R.id.flairBox);
    target.richFlairTv = Utils.findOptionalViewAsType(source, R.id.richFlairTv, "field 'richFlairTv'", RichFlairView.class);
    target.subredditTv = Utils.findOptionalViewAsType(source, R.id.subredditTv, "field 'subredditTv'", TextView.class);
    target.clickableSubredditTv = Utils.findOptionalViewAsType(source, R.id.clickableSubredditTv, "field 'clickableSubredditTv'", TextView.class);
    target.selfTv = Utils.findOptionalViewAsType(source, R.id.selfTv, "field 'selfTv'", LinkTextView.class);
    target.captionSpace = source.findViewById(R.id.captionSpace);
    target.selfPreviewTv = Utils.findOptionalViewAsType(source, R.id.selfPreviewTv, "field 'selfPreviewTv'", TextView.class);
    target.selfContainer = source.findViewById(R.id.selfContainer);
    target.authorTv = Utils.findOptionalViewAsType(source, R.id.authorTv, "field 'authorTv'", TextView.class);
    target.authorRichFlairTv = Utils.findOptionalViewAsType(source, R.id.authorRichFlairTv, "field 'authorRichFlairTv'", RichFlairView.class);
    target.thumbnailIv = Utils.findOptionalViewAsType(source, R.id.thumbnailIv, "field 'thumbnailIv'", RoundImageView.class);
    // The layout id here is expandable while the field is named expandableLayout, so a rename on
    // either side must keep this pairing.
    target.expandableLayout = Utils.findOptionalViewAsType(source, R.id.expandable, "field 'expandableLayout'", ExpandableLayout.class);
    target.buttonsContainer = Utils.findOptionalViewAsType(source, R.id.buttonsContainer, "field 'buttonsContainer'", ViewGroup.class);
    target.voteUpButton = Utils.findOptionalViewAsType(source, R.id.voteUpButton, "field 'voteUpButton'", UpActiveImageButton.class);
    target.voteDownButton = Utils.findOptionalViewAsType(source, R.id.voteDownButton, "field 'voteDownButton'", DownActiveImageButton.class);
    target.saveButton = Utils.findOptionalViewAsType(source, R.id.saveButton, "field 'saveButton'", BeatActiveImageButton.class);
    // These are plain ImageButton types, while the vote and save buttons above must be their
    // custom button subclasses or the typed lookup fails.
    target.openButton = Utils.findOptionalViewAsType(source, R.id.openButton, "field 'openButton'", ImageButton.class);
    target.commentsButton = Utils.findOptionalViewAsType(source, R.id.commentsButton, "field 'commentsButton'", ImageButton.class);
    target.shareButton = Utils.findOptionalViewAsType(source, R.id.shareButton, "field 'shareButton'", ImageButton.class);
    target.replyButton = Utils.findOptionalViewAsType(source, R.id.replyButton, "field 'replyButton'", ImageButton.class);
    target.hideButton = Utils.findOptionalViewAsType(source, R.id.hideButton, "field 'hideButton'", ImageButton.class);
    target.readButton = Utils.findOptionalViewAsType(source, R.id.readButton, "field 'readButton'", ImageButton.class);
    target.modButton = Utils.findOptionalViewAsType(source, R.id.modButton, "field 'modButton'", ImageButton.class);
    target.overFlowButton = Utils.findOptionalViewAsType(source, R.id.overFlowButton, "field 'overFlowButton'", ImageButton.class);
    target.crosspostSubmissionView = Utils.findOptionalViewAsType(source, R.id.crosspostSubmissionView, "field 'crosspostSubmissionView'", CrosspostSubmissionView.class);
    target.previewImageview = Utils.findOptionalViewAsType(source, R.id.previewImageview, "field 'previewImageview'", BadgeImageView.class);
    target.blurImageview = Utils.findOptionalViewAsType(source, R.id.blurImageview, "field 'blurImageview'", ImageView.class);
    target.previewLink = Utils.findOptionalViewAsType(source, R.id.previewLink, "field 'previewLink'", TextView.class);
    target.stateSubmissionView = Utils.findOptionalViewAsType(source, R.id.stateSubmissionView, "field 'stateSubmissionView'", StateSubmissionView.class);
    target.pollView = Utils.findOptionalViewAsType(source, R.id.pollView, "field 'pollView'", PollView.class);
    target.embedView = Utils.findOptionalViewAsType(source, R.id.embedView, "field 'embedView'", EmbedView.class);
  }

  /**
   * Drops the reference to the holder first, then nulls every field that the constructor set; a
   * second call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    SubmissionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so a field added there needs a matching
    // line in this list.
    target.title = null;
    target.scoreTv = null;
    target.percentTv = null;
    target.commentsTv = null;
    target.awardsView = null;
    target.nsfwTv = null;
    target.crosspostsTv = null;
    target.spoilerTv = null;
    target.timeTv = null;
    target.subredditIconIv = null;
    target.infoTop = null;
    target.flairBox = null;
    target.richFlairTv = null;
    target.subredditTv = null;
    target.clickableSubredditTv = null;
    target.selfTv = null;
    target.captionSpace = null;
    target.selfPreviewTv = null;
    target.selfContainer = null;
    target.authorTv = null;
    target.authorRichFlairTv = null;
    target.thumbnailIv = null;
    target.expandableLayout = null;
    target.buttonsContainer = null;
    target.voteUpButton = null;
    target.voteDownButton = null;
    target.saveButton = null;
    target.openButton = null;
    target.commentsButton = null;
    target.shareButton = null;
    target.replyButton = null;
    target.hideButton = null;
    target.readButton = null;
    target.modButton = null;
    target.overFlowButton = null;
    target.crosspostSubmissionView = null;
    target.previewImageview = null;
    target.blurImageview = null;
    target.previewLink = null;
    target.stateSubmissionView = null;
    target.pollView = null;
    target.embedView = null;
  }
}
