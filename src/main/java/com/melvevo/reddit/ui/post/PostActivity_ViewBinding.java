/*
 * Looks up every view the post-composition screen uses inside a given root view and stores each
 * one in the matching field of a PostActivity, then clears those fields again on unbind. The
 * constructor lets the toolbar base binding fill its own fields first. unbind clears this class's
 * fields before handing off to the base class, so both layers share one bind-then-unbind life.
 * Each binding object serves one target and can be unbound once, and the stored target is what
 * records whether that has happened.
 */
package com.melvevo.reddit.ui.post;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.textfield.TextInputLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;
import com.melvevo.reddit.ui.customviews.FormattingBar;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;

public class PostActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    /**
     * The activity whose fields were filled. unbind sets it to null, and that null value is what
     * makes a second unbind call fail.
     */
    private PostActivity target;

    public PostActivity_ViewBinding(PostActivity target, View source) {
        // Runs first so the inherited toolbar fields are bound before the fields declared here.
        super(target, source);

        this.target = target;

        // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is absent
        // from the layout or the view is not of the given class, and it uses the quoted field
        // description in the message. A layout change that drops or retypes one of these ids
        // therefore fails at bind time rather than leaving a null field.
        target.titleEditText = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'titleEditText'", EditText.class);
        target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.postTitleWrapper, "field 'titleWrapper'", TextInputLayout.class);
        target.titleSuggestionTv = Utils.findRequiredViewAsType(source, R.id.suggestion_title, "field 'titleSuggestionTv'", TextView.class);
        target.crosspostsTv = Utils.findRequiredViewAsType(source, R.id.crosspostsTv, "field 'crosspostsTv'", TextView.class);
        // Only the ViewGroup type is checked here, so the layout may use any container for this
        // id.
        target.subredditSelector = Utils.findRequiredViewAsType(source, R.id.subredditSelector, "field 'subredditSelector'", ViewGroup.class);
        target.subredditEditText = Utils.findRequiredViewAsType(source, R.id.subredditEditText, "field 'subredditEditText'", AutoCompleteTextView.class);
        target.subredditWrapper = Utils.findRequiredViewAsType(source, R.id.subredditWrapper, "field 'subredditWrapper'", TextInputLayout.class);
        target.subredditView = Utils.findRequiredViewAsType(source, R.id.subredditCustomView, "field 'subredditView'", SubredditCustomView.class);
        target.subredditHint = Utils.findRequiredViewAsType(source, R.id.subredditHint, "field 'subredditHint'", TextView.class);
        target.dropdownIndicator = Utils.findRequiredViewAsType(source, R.id.dropdownIndicator, "field 'dropdownIndicator'", ImageView.class);
        target.nsfwCheckBox = Utils.findRequiredViewAsType(source, R.id.nsfwCheckBox, "field 'nsfwCheckBox'", CheckBox.class);
        target.urlEditText = Utils.findRequiredViewAsType(source, R.id.urlEditText, "field 'urlEditText'", EditText.class);
        target.urlWrapper = Utils.findRequiredViewAsType(source, R.id.postUrlWrapper, "field 'urlWrapper'", TextInputLayout.class);
        target.optionalThumbnailEditText = Utils.findRequiredViewAsType(source, R.id.optionalThumbnailEditText, "field 'optionalThumbnailEditText'", EditText.class);
        target.thumbnailUrlWrapper = Utils.findRequiredViewAsType(source, R.id.optionalThumbnailEditTextWrapper, "field 'thumbnailUrlWrapper'", TextInputLayout.class);
        target.optionalTextEditText = Utils.findRequiredViewAsType(source, R.id.optionalTextEditText, "field 'optionalTextEditText'", EditText.class);
        target.draftsButton = Utils.findRequiredViewAsType(source, R.id.postDraftsButton, "field 'draftsButton'", TextView.class);
        // Custom views bind the same way; the id must resolve to a FormattingBar or a subclass of
        // it.
        target.formattingBar = Utils.findRequiredViewAsType(source, R.id.postFormattingBar, "field 'formattingBar'", FormattingBar.class);
        target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.postProgressWheel, "field 'mProgressWheel'", ProgressWheel.class);
        target.loadingText = Utils.findRequiredViewAsType(source, R.id.postLoadingText, "field 'loadingText'", TextView.class);
        target.mediaContainer = Utils.findRequiredViewAsType(source, R.id.mediaContainer, "field 'mediaContainer'", ViewGroup.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", ViewGroup.class);
        target.gifSwitchContainer = Utils.findRequiredViewAsType(source, R.id.gifSwitchContainer, "field 'gifSwitchContainer'", ViewGroup.class);
        target.gifSwitch = Utils.findRequiredViewAsType(source, R.id.gifSwitch, "field 'gifSwitch'", SwitchCompat.class);
        // The two player views bind like the rest, but their field names differ from their ids, so
        // keep the id and the description string in step when renaming.
        target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoPlayerView, "field 'simpleExoPlayerView'", PlayerView.class);
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.mediaController, "field 'mediaController'", PlayerControlView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local so the field can be cleared while the views below are
        // still reached through the local.
        PostActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views are released so that any later unbind hits the guard above.
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity stops holding these
        // views. A field added to one list must be added to the other.
        target.titleEditText = null;
        target.titleWrapper = null;
        target.titleSuggestionTv = null;
        target.crosspostsTv = null;
        target.subredditSelector = null;
        target.subredditEditText = null;
        target.subredditWrapper = null;
        target.subredditView = null;
        target.subredditHint = null;
        target.dropdownIndicator = null;
        target.nsfwCheckBox = null;
        target.urlEditText = null;
        target.urlWrapper = null;
        target.optionalThumbnailEditText = null;
        target.thumbnailUrlWrapper = null;
        target.optionalTextEditText = null;
        target.draftsButton = null;
        target.formattingBar = null;
        target.mProgressWheel = null;
        target.loadingText = null;
        target.mediaContainer = null;
        target.imageView = null;
        target.videoContainer = null;
        target.gifSwitchContainer = null;
        target.gifSwitch = null;
        target.simpleExoPlayerView = null;
        target.mediaController = null;

        // Called last, after this class's fields are cleared, so the base binding releases the
        // toolbar fields it set.
        super.unbind();
    }
}
