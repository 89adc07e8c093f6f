/*
 * Connects a CommentViewHolder to the views inside one inflated comment row and later releases
 * them. The constructor finds each view by resource id in the source view and stores it straight
 * into the holder's fields. unbind reverses this by nulling the same fields, and it may run only
 * once for each binding object.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.divider.MaterialDivider;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.ui.customviews.AwardsView;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.IndentView;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.ScoreTextView;
import com.melvevo.reddit.ui.customviews.buttons.BeatActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.DownActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.UpActiveImageButton;

import net.cachapa.expandablelayout.ExpandableLayout;

public class CommentViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private CommentViewHolder target;

    /**
     * Every lookup here is optional. A layout variant that lacks some of these ids leaves the
     * matching holder field null, so holder code must null-check each field before use.
     */
    public CommentViewHolder_ViewBinding(CommentViewHolder target, View source) {
        this.target = target;

        // Plain findViewById stores the view without ButterKnife's descriptive type check. It also
        // yields null when the id is absent.
        target.submissionInfoView = source.findViewById(2131362565);
        // findOptionalViewAsType returns null when the id is missing and casts the view otherwise.
        // The quoted field description only appears in the exception thrown when the found view is
        // not of the given class.
        target.submissionTitleTv = Utils.findOptionalViewAsType(source, 2131362567, "field 'submissionTitleTv'", TextView.class);
        target.subredditTv = Utils.findOptionalViewAsType(source, 2131362566, "field 'subredditTv'", BabushkaText.class);
        target.commentTv = Utils.findOptionalViewAsType(source, 2131362546, "field 'commentTv'", LinkTextView.class);
        target.timeTv = Utils.findOptionalViewAsType(source, 2131362568, "field 'timeTv'", TextView.class);
        target.scoreTv = Utils.findOptionalViewAsType(source, 2131362564, "field 'scoreTv'", ScoreTextView.class);
        target.distinguishedTv = Utils.findOptionalViewAsType(source, 2131362550, "field 'distinguishedTv'", BabushkaText.class);
        target.awardsView = Utils.findOptionalViewAsType(source, 2131362077, "field 'awardsView'", AwardsView.class);
        target.authorAvatarIv = Utils.findOptionalViewAsType(source, 2131362543, "field 'authorAvatarIv'", ImageView.class);
        target.authorTv = Utils.findOptionalViewAsType(source, 2131362542, "field 'authorTv'", TextView.class);
        target.authorTagTv = Utils.findOptionalViewAsType(source, 2131362545, "field 'authorTagTv'", TextView.class);
        target.authorRichFlairTv = Utils.findOptionalViewAsType(source, 2131362544, "field 'authorRichFlairTv'", RichFlairView.class);
        target.collapsedTv = Utils.findOptionalViewAsType(source, 2131362548, "field 'collapsedTv'", TextView.class);
        target.plusCollapsedTv = Utils.findOptionalViewAsType(source, 2131362561, "field 'plusCollapsedTv'", TextView.class);
        // Containers are looked up plainly like submissionInfoView. The buttons below are typed by
        // their custom button classes, so the layout must use those exact view classes for these
        // ids.
        target.commentContainer = source.findViewById(2131362549);
        target.expandableLayout = Utils.findOptionalViewAsType(source, 2131362554, "field 'expandableLayout'", ExpandableLayout.class);
        target.buttonsContainer = source.findViewById(2131362547);
        target.voteUpButton = Utils.findOptionalViewAsType(source, 2131362569, "field 'voteUpButton'", UpActiveImageButton.class);
        target.voteDownButton = Utils.findOptionalViewAsType(source, 2131362552, "field 'voteDownButton'", DownActiveImageButton.class);
        target.saveButton = Utils.findOptionalViewAsType(source, 2131362563, "field 'saveButton'", BeatActiveImageButton.class);
        target.commentEditButton = Utils.findOptionalViewAsType(source, 2131362553, "field 'commentEditButton'", ImageButton.class);
        target.commentReplyButton = Utils.findOptionalViewAsType(source, 2131362562, "field 'commentReplyButton'", ImageButton.class);
        target.commentParentButton = Utils.findOptionalViewAsType(source, 2131362560, "field 'commentParentButton'", ImageButton.class);
        target.commentModButton = Utils.findOptionalViewAsType(source, 2131362558, "field 'commentModButton'", ImageButton.class);
        target.overFlowButton = Utils.findOptionalViewAsType(source, 2131362559, "field 'overFlowButton'", ImageButton.class);
        // topLine and indentView use the same ids that LoadMoreViewHolder_ViewBinding looks up, so
        // comment rows and load-more rows share these view ids.
        target.topLine = Utils.findOptionalViewAsType(source, 2131363474, "field 'topLine'", MaterialDivider.class);
        target.indentView = Utils.findOptionalViewAsType(source, 2131362527, "field 'indentView'", IndentView.class);
    }

    /**
     * Releases the views so a holder that is no longer used stops referencing the row's view tree.
     */
    @Override
    public void unbind() {
        CommentViewHolder target = this.target;
        // The target is read and cleared before any field is touched. A second call finds null and
        // throws, so each binding can be unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the fields set in the constructor, so adding a binding above needs a
        // matching line here.
        target.submissionInfoView = null;
        target.submissionTitleTv = null;
        target.subredditTv = null;
        target.commentTv = null;
        target.timeTv = null;
        target.scoreTv = null;
        target.distinguishedTv = null;
        target.awardsView = null;
        target.authorAvatarIv = null;
        target.authorTv = null;
        target.authorTagTv = null;
        target.authorRichFlairTv = null;
        target.collapsedTv = null;
        target.plusCollapsedTv = null;
        target.commentContainer = null;
        target.expandableLayout = null;
        target.buttonsContainer = null;
        target.voteUpButton = null;
        target.voteDownButton = null;
        target.saveButton = null;
        target.commentEditButton = null;
        target.commentReplyButton = null;
        target.commentParentButton = null;
        target.commentModButton = null;
        target.overFlowButton = null;
        target.topLine = null;
        target.indentView = null;
    }
}
